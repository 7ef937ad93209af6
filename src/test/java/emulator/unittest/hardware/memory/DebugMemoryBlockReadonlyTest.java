/*
 * Checks a readonly range from 0x200 to 0x2ff on a 4096-byte debug memory block. Writes at both
 * inclusive ends are dropped without an exception and read back as the initial 0x00. The bytes
 * just below and just above the range still store and read back normally.
 */
package emulator.unittest.hardware.memory;

import emulator.EmulatorException;
import emulator.hardware.memory.DebugMemoryBlock;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class DebugMemoryBlockReadonlyTest {
	private DebugMemoryBlock memory;

	@Before
	public void setUp() throws Exception {
		memory = new DebugMemoryBlock(4096);
		memory.enableReadonly(0x200, 0x2ff, true);
	}

	@Test
	public void testReadWriteBelow() throws EmulatorException {
		int address = 0x1ff;
		memory.write(address, 0x55);
		assertEquals(0x55, memory.read(address));
	}

	@Test
	public void testReadWriteStart() throws EmulatorException {
		int address = 0x200;
		memory.write(address, 0x55);
		// The write throws nothing, and the byte keeps the block's initial zero.
		assertEquals(0x00, memory.read(address));
	}

	@Test
	public void testReadWriteStop() throws EmulatorException {
		int address = 0x2ff;
		memory.write(address, 0x55);
		assertEquals(0x00, memory.read(address));
	}

	@Test
	public void testReadWriteAbove() throws EmulatorException {
		int address = 0x300;
		memory.write(address, 0x55);
		assertEquals(0x55, memory.read(address));
	}

}
