/*
 * Implements TSX, copying the stack pointer into X and setting N and Z from it, under opcode 0xba.
 * Unlike TXS, this direction updates the flags.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

/**
 * Transfer SP to X
 */
public class TSX implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		cpu.setX(cpu.getSP());
		Flags6502 flags = cpu.getFlags();
		// N and Z come from the stack pointer value just copied, so 0xFF sets N and clears Z.
		flags.setNZFromValue(cpu.getSP());
		cpu.setFlags(flags);
	}

	public String getName() {
		return "TSX";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0xba, this, new NoOperand());
	}

}
