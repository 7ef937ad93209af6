/*
 * Checks that TXS copies X into the stack pointer, moving SP from 0 to 0xff and leaving X at 0xff.
 * No flags are compared.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.TXS;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class TXSTest {

	@Test
	public void testExecute() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		cpu.setX(new HwByte(0xffL));
		cpu.setSP(new HwByte(0L));
		final TXS txs = new TXS();
		txs.execute(cpu, new MockOperand(0L));
		Assert.assertEquals(0xffL, cpu.getX().getNumber());
		Assert.assertEquals(0xffL, cpu.getSP().getNumber());
	}
}
