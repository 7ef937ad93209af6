package emulator.unittest.hardware.custom;

import emulator.EmulatorException;
import emulator.hardware.bus.Bus;
import emulator.hardware.custom.Fe3Memory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Fe3MemoryTest {

	@Test
	public void testSuperRamMapsBlocksToBanks() throws EmulatorException {
		Fe3Memory fe3 = new Fe3Memory();
		Bus memory = fe3.getMemoryBus();
		Bus io = fe3.getIoBus();
		// After reset the blocks are the base 64K.
		memory.write(0xA000, 0x11);
		assertEquals(0x11, fe3.getData()[0xA000]);
		// Super RAM, bank 2: BLK5 is the fourth 8K of that bank, RAM123 stays in the first bank.
		io.write(Fe3Memory.MODE_REGISTER, 0xA2);
		assertEquals(0xA2, io.read(Fe3Memory.MODE_REGISTER));
		memory.write(0xA001, 0x22);
		memory.write(0x0400, 0x33);
		memory.write(0x1000, 0x44);
		assertEquals(0x22, fe3.getData()[0x10000 + 2 * 0x8000 + 0x6001]);
		assertEquals(0x33, fe3.getData()[0x10400]);
		assertEquals(0x44, fe3.getData()[0x1000]);
		assertEquals(0x11, fe3.getData()[0xA000]);
		// Switching BLK5 off shows the base 64K there again.
		io.write(Fe3Memory.BLOCK_REGISTER, 0x10);
		assertEquals(0x11, memory.read(0xA000));
		assertEquals(0x33, memory.read(0x0400));
	}
}
