/*
 * Pulls one byte from the stack into the accumulator and sets N and Z from it, through the same
 * steps as LDA.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

/**
 * Pull accumulator from stack; N and Z are set from the pulled value.
 */
public class PLA implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		// The popped value is wrapped in a HwByte so that it can go to setNZFromValue and setAccu.
		HwByte value = new HwByte(cpu.popByte());
		Flags6502 flags = cpu.getFlags();
		flags.setNZFromValue(value);
		cpu.setAccu(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "PLA";
	}

	public void register(CommandSet cset) {
		// NoOperand is used because PLA reads its byte from the stack, not from an addressed
		// operand.
		cset.defineCommand(0x68, this, new NoOperand(), 4);
	}

}
