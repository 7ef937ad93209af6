/*
 * Clears the decimal-mode flag for opcode 0xD8, which takes no operand. execute reads the CPU's
 * flag set, switches off only the decimal bit and stores the set back, so every other flag keeps
 * its value.
 */
package emulator.hardware.nmos6502.commands;

import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;
import emulator.hardware.nmos6502.operands.OperandException;

public class CLD implements Command {

	public void execute(Cpu6502 cpu, Operand operand)
			throws OperandException, UnmappedMemoryException,
			IllegalOpcodeException
		{
		Flags6502 flags=cpu.getFlags();
		flags.setDecimal(false);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "CLD";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0xD8, this, new NoOperand());
	}

}
