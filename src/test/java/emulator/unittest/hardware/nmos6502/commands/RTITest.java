/*
 * Tests RTI on a Cpu6502 attached to a 64K memory block, with a stack frame placed in page 1 just
 * above the stack pointer. After execution it checks the stack pointer, program counter and flags.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.clock.ClockImplementation;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.RTI;
import emulator.hardware.nmos6502.operands.NoOperand;

import org.junit.Assert;
import org.junit.Test;

public class RTITest {

	@Test
	public void testExecute() throws EmulatorException {
		final Cpu6502 cpu = new Cpu6502();
		final MemoryBlock memory = new MemoryBlock(0x10000);
		final ClockImplementation clock = new ClockImplementation();
		cpu.attach(memory, clock);
		cpu.setPC(0xfedc);
		cpu.setSP(new HwByte(0xfcL));

		// With SP at 0xfc, the flags are pulled from 0x1fd, then the low PC byte from 0x1fe, then
		// the high byte from 0x1ff.
		memory.write(0x1ff, 0x1a);
		memory.write(0x1fe, 0x2a);
		final Flags6502 flags = new Flags6502();
		flags.setCarry(true);
		flags.setZero(true);
		// The stacked byte is the numeric form of a register with carry and zero set, so it must
		// come back as an equal flag set.
		memory.write(0x1fd, (int) flags.getNumber());

		final RTI rti = new RTI();
		rti.execute(cpu, new NoOperand());
		Assert.assertEquals(new HwByte(255L), cpu.getSP());
		// The pulled address 0x1a2a is used without adding one.
		Assert.assertEquals(new HwWord(0x1a2aL), Integer.valueOf(cpu.getPC()));
		Assert.assertEquals(flags, cpu.getFlags());
	}
}
