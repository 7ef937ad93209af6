/*
 * Implements TXA, copying X into the accumulator and setting N and Z from the copied value, under
 * opcode 0x8a. A value of zero sets Z, and a value of 0x80 or above sets N.
 */
package emulator.hardware.nmos6502.commands;

import emulator.hardware.HwByte;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;
import emulator.hardware.nmos6502.operands.OperandException;

/**
 * Transfer X to accu
 */
public class TXA implements Command {

	public void execute(Cpu6502 cpu, Operand op)
			throws OperandException, UnmappedMemoryException, IllegalOpcodeException {
		HwByte value = cpu.getX();
		cpu.setAccu(value);

		Flags6502 flags = cpu.getFlags();
		// The flags come from the transferred value, which equals the new accumulator; carry and
		// overflow keep their values.
		flags.setNZFromValue(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "TXA";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x8a, this, new NoOperand());
	}

}
