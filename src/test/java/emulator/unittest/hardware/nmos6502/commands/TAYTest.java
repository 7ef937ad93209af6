/*
 * Tests TAY the same way, with a new Cpu6502 and TAY made in setUp for each test. Y starts at
 * 0xff, the accumulator at the value, and afterwards both registers and all flags are compared.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.TAY;
import emulator.hardware.nmos6502.operands.NoOperand;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TAYTest {
	private Cpu6502 cpu;
	private TAY tay;

	@Before
	public void setUp() throws Exception {
		cpu = new Cpu6502();
		tay = new TAY();
	}

	@Test
	public void testTransferZero() throws EmulatorException {
		// 0x00 sets only zero (0x02), 0x05 sets nothing, and 0x81 sets only negative (0x80).
		executeAndcheckTAY(0x00, 0x02);
	}

	@Test
	public void testTransferPositive() throws EmulatorException {
		executeAndcheckTAY(0x05, 0x00);
	}

	@Test
	public void testTransferNegative() throws EmulatorException {
		executeAndcheckTAY(0x81, 0x80);
	}

	private void executeAndcheckTAY(final int target, final int expected_flags)
			throws EmulatorException {
		// Y starts at 0xff so that copying 0x00 is seen as a change.
		cpu.setY(new HwByte(0xffL));
		cpu.setAccu(new HwByte(target));

		tay.execute(cpu, new NoOperand());

		Assert.assertEquals(target, cpu.getY().getNumber());
		Assert.assertEquals(target, cpu.getAccu().getNumber());
		// The flag check covers the whole register, so it relies on the fresh Cpu6502 having no
		// other flag set.
		Assert.assertEquals(new Flags6502(expected_flags), cpu.getFlags());
	}
}
