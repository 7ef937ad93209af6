/*
 * Tests ROR the same way. It sets the flags, runs the command on a mock operand, then compares the
 * byte written back and the whole flag register, using 6502 flag bits.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.ROR;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class RORTest {

	@Test
	public void testRotatePositive() throws EmulatorException {
		executeAndCheckROR(0x0, 0x80, 0x0, 0x40);
	}

	@Test
	public void testRotateNegative() throws EmulatorException {
		// The carry moves into bit 7, so 0x00 becomes 0x80 and only negative is set.
		executeAndCheckROR(0x1, 0x00, 0x80, 0x80);
	}

	@Test
	public void testRotateZero() throws EmulatorException {
		// Bit 0 of 0x01 drops into carry and leaves 0x00, so carry plus zero gives 0x3.
		executeAndCheckROR(0x0, 0x01, 0x3, 0x0);
	}

	private void executeAndCheckROR(final int flags, final int val,
			final int expected_flags, final int expected_val)
			throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		final MockOperand operand = new MockOperand(val);
		cpu.setFlags(new Flags6502(flags));
		final ROR ror = new ROR();
		ror.execute(cpu, operand);
		Assert.assertEquals(new HwByte(expected_val), operand.getByte());
		Assert.assertEquals(new Flags6502(expected_flags), cpu.getFlags());
	}
}
