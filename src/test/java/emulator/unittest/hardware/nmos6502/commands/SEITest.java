/*
 * Checks that SEI sets the interrupt-disable flag both when it starts clear and when it is already
 * set. Only that bit is asserted after each run.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.SEI;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class SEITest {

	@Test
	public void testSetFlagFromFalse() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		cpu.setFlags(new Flags6502(0L));
		final SEI sei = new SEI();
		sei.execute(cpu, new MockOperand(0L));
		Assert.assertEquals(true, cpu.getFlags().getInterrupt());
	}

	@Test
	public void testSetFlagFromTrue() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		// Value 4 is the interrupt-disable bit in the 6502 status layout, so this case starts with
		// it set.
		cpu.setFlags(new Flags6502(4L));
		final SEI sei = new SEI();
		sei.execute(cpu, new MockOperand(0L));
		Assert.assertEquals(true, cpu.getFlags().getInterrupt());
	}
}
