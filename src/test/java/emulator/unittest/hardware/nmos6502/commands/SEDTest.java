/*
 * Checks that SED sets the decimal flag both when it starts clear and when it is already set. Only
 * the decimal bit is asserted, so other flags are not checked.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.SED;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class SEDTest {

	@Test
	public void testSetFlagFromFalse() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		cpu.setFlags(new Flags6502(0L));
		final SED sed = new SED();
		sed.execute(cpu, new MockOperand(0L));
		Assert.assertEquals(true, cpu.getFlags().getDecimal());
	}

	@Test
	public void testSetFlagFromTrue() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		// Value 8 is the decimal bit in the 6502 status layout, so this case starts with decimal
		// mode on.
		cpu.setFlags(new Flags6502(8L));
		final SED sed = new SED();
		sed.execute(cpu, new MockOperand(0L));
		Assert.assertEquals(true, cpu.getFlags().getDecimal());
	}
}
