/*
 * Checks that STX writes X into its operand. The mock operand starts at 0 and must read 0x8a after
 * execution, and flags are not compared.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.STX;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class STXTest {

	@Test
	public void testExecute() throws EmulatorException {
		// A nonzero value is needed so that an unwritten operand does not pass.
		final int target = 0x8a;
		final Cpu6502 cpu = new Cpu6502();
		cpu.setX(new HwByte(target));
		final MockOperand operand = new MockOperand(0L);
		final STX stx = new STX();
		stx.execute(cpu, operand);
		Assert.assertEquals(new HwByte(target), operand.getByte());
	}
}
