/*
 * Implements PHP, pushing the status flags' numeric value onto the CPU stack through the same
 * pushByte call that PHA uses, under opcode 0x08.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

/**
 * Push flags onto stack
 */
public class PHP implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		// The flags are read as a number and pushed as they are; no register or flag is modified.
		cpu.pushByte((int) cpu.getFlags().getNumber(), 4);
	}

	public String getName() {
		return "PHP";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x08, this, new NoOperand(), 3);
	}

}
