/*
 * Unit tests for the TSX instruction on a fresh Cpu6502: one checks that the stack pointer value
 * is copied into X while SP stays unchanged, and the other checks that the N and Z flags follow
 * the copied value.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.TSX;
import emulator.hardware.nmos6502.operands.NoOperand;

import org.junit.Assert;
import org.junit.Test;

public class TSXTest {

	@Test
	public void testExecute() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		final HwByte sp = new HwByte(0x55L);
		cpu.setSP(sp);
		// X starts at 0, so the copy of 0x55 is visible. SP itself must stay unchanged.
		cpu.setX(new HwByte(0L));
		final TSX tsx = new TSX();
		tsx.execute(cpu, new NoOperand());
		Assert.assertEquals(sp, cpu.getSP());
		Assert.assertEquals(sp, cpu.getX());
	}

	@Test
	public void testFlagsFromValue() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		// 0x80 has bit 7 set and is nonzero, so the copied value should set Negative and clear
		// Zero.
		cpu.setSP(new HwByte(0x80L));
		new TSX().execute(cpu, new NoOperand());
		Assert.assertTrue(cpu.getFlags().getNegative());
		Assert.assertFalse(cpu.getFlags().getZero());
	}
}
