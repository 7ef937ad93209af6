/*
 * Checks that SEC sets the carry flag both when it starts clear and when it is already set, so
 * running it twice changes nothing. Only the carry bit is asserted.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.SEC;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class SECTest {

	@Test
	public void testSetFlagFromFalse() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		cpu.setFlags(new Flags6502(0L));
		final SEC sec = new SEC();
		sec.execute(cpu, new MockOperand(0L));
		Assert.assertEquals(true, cpu.getFlags().getCarry());
	}

	@Test
	public void testSetFlagFromTrue() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		// Value 1 is the carry bit in the 6502 status layout, so this case starts with carry set.
		cpu.setFlags(new Flags6502(1L));
		final SEC sec = new SEC();
		sec.execute(cpu, new MockOperand(0L));
		Assert.assertEquals(true, cpu.getFlags().getCarry());
	}
}
