/*
 * Tests ROL by setting the flags, running the command on a mock operand and checking the rotated
 * byte and the flag register. Flag values use the 6502 layout: carry 0x01, zero 0x02, negative
 * 0x80.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.ROL;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class ROLTest {

	@Test
	public void testRotatePositive() throws EmulatorException {
		executeAndCheckROL(0x0, 0x08, 0x0, 0x10);
	}

	@Test
	public void testRotateNegative() throws EmulatorException {
		executeAndCheckROL(0x1, 0x40, 0x80, 0x81);
	}

	@Test
	public void testRotateNegativeCarry() throws EmulatorException {
		// Bit 7 of 0xc0 moves into carry and the old carry moves into bit 0, giving 0x81 with
		// negative and carry set (0x81).
		executeAndCheckROL(0x1, 0xc0, 0x81, 0x81);
	}

	@Test
	public void testRotateZero() throws EmulatorException {
		// 0x80 rotates to 0x00 and its top bit goes to carry, so the flags are 0x3.
		executeAndCheckROL(0x0, 0x80, 0x3, 0x0);
	}

	private void executeAndCheckROL(final int flags, final int val,
			final int expected_flags, final int expected_val)
			throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		final MockOperand operand = new MockOperand(val);
		cpu.setFlags(new Flags6502(flags));
		final ROL rol = new ROL();
		rol.execute(cpu, operand);
		Assert.assertEquals(new HwByte(expected_val), operand.getByte());
		Assert.assertEquals(new Flags6502(expected_flags), cpu.getFlags());
	}
}
