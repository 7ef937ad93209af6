/*
 * Tests RTS by placing a return address on the page-1 stack of a Cpu6502 backed by 64K memory,
 * then checking the stack pointer and program counter.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.clock.ClockImplementation;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.RTS;
import emulator.hardware.nmos6502.operands.NoOperand;

import org.junit.Assert;
import org.junit.Test;

public class RTSTest {

	@Test
	public void testExecute() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		final MemoryBlock memory = new MemoryBlock(0x10000);
		final ClockImplementation clock = new ClockImplementation();
		cpu.attach(memory, clock);
		cpu.setPC(0xfedc);
		cpu.setSP(new HwByte(0xfdL));

		// From SP 0xfd the low byte 0x2a is pulled from 0x1fe and the high byte 0x1a from 0x1ff.
		// RTS adds one, which gives 0x1a2b and leaves SP at 0xff.
		memory.write(0x1ff, 0x1a);
		memory.write(0x1fe, 0x2a);

		final RTS rts = new RTS();
		rts.execute(cpu, new NoOperand());
		Assert.assertEquals(0xffL, cpu.getSP().getNumber());
		Assert.assertEquals(0x1a2bL, cpu.getPC());
	}
}
