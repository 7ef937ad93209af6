/*
 * Tests SBC through the shared accumulator helper. Judging by the sums in the comments, each call
 * gives the starting flags, accumulator, operand, expected flags and expected accumulator. A set
 * carry means no borrow.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.commands.SBC;

import org.junit.Before;
import org.junit.Test;

public class SBCTest extends CommandTestBase {

	@Before
	public void setUp() {
		command = new SBC();
	}

	@Test
	public void testSubAllZero() throws EmulatorException {
		executeAndCheckCommandOnAccu(command, 0x1, 0x0, 0x0, 0x3, 0x0);
	}

	@Test
	public void testSubWithCarry() throws EmulatorException {
		// With carry clear one extra is subtracted, so 0 - 0 gives 0xFF with negative set and
		// carry still clear.
		executeAndCheckCommandOnAccu(command, 0x0, 0x0, 0x0, 0x80, 0xFF);
	}

	@Test
	public void testSubExample213() throws EmulatorException {
		executeAndCheckCommandOnAccu(command, 0x1, 0x5, 0x3, 0x1, 0x2);
	}

	@Test
	public void testSubExample214() throws EmulatorException {
		executeAndCheckCommandOnAccu(command, 0x1, 0x5, 0x6, 0x80, 0xFF);
	}

	@Test
	public void testSubExample216() throws EmulatorException {
		// 0 - 255 = 1 (borrow, carry cleared)
		executeAndCheckCommandOnAccu(command, 0x1, 0x0, 255, 0x0, 0x1);
		// 2 - 0 - 1 = 1 (no borrow,carry set)
		executeAndCheckCommandOnAccu(command, 0x0, 0x2, 0x00, 0x1, 0x1);
	}

	@Test
	public void testSubExample217() throws EmulatorException {
		// 255 - 0 = 255 (negative, carry set)
		executeAndCheckCommandOnAccu(command, 0x1, 0xff, 0x0, 0x81, 0xFF);
		// 0 - 2 = 254 (negative, no carry)
		executeAndCheckCommandOnAccu(command, 0x1, 0x0, 0x2, 0x80, 0xFE);
	}

	@Test
	public void signedOverflowPositive() throws EmulatorException {
		// 127 - 128 crosses the signed range. The result is 0xff with negative and overflow (0xc0)
		// and a borrow, so carry is clear.
		executeAndCheckCommandOnAccu(command, 0x1, 127, 128, 0xc0, 0xff);
	}

	@Test
	public void signedOverflowNegative() throws EmulatorException {
		// 128 - 127 gives 1 and overflows the other way, so the flags are overflow plus carry,
		// 0x41.
		executeAndCheckCommandOnAccu(command, 0x1, 128, 127, 0x41, 0x01);
	}

	@Test
	public void testDecimalModeFromZero() throws EmulatorException {
		// In decimal mode with a borrow, 0 - 0 wraps to BCD 99 and negative comes from its bit 7.
		// With carry set the result is 0 and the flags are decimal, zero and carry, 0x0b.
		executeAndCheckCommandOnAccu(command, 0x8, 0, 0x00, 0x88, 0x99);
		executeAndCheckCommandOnAccu(command, 0x9, 0, 0x00, 0x0b, 0x00);
	}
}
