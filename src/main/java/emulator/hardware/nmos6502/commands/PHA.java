/*
 * Implements PHA, pushing the accumulator's value as an int onto the CPU stack; register binds
 * opcode 0x48 with no operand and a fourth argument of 3.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

/**
 * Push accumulator onto stack
 */
public class PHA implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		// Only the value is pushed; the accumulator and the flags are left unchanged.
		cpu.pushByte((int) cpu.getAccu().getNumber(), 1);
	}

	public String getName() {
		return "PHA";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x48, this, new NoOperand(), 3);
	}

}
