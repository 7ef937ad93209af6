/*
 * Implements SEC under opcode 0x38, with no operand. It sets the carry flag by reading the CPU's
 * flags, changing them and writing them back.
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
 * Set carry
 */
public class SEC implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		Flags6502 flags = cpu.getFlags();
		flags.setCarry(true);
		// The change reaches the CPU through this write-back, whether or not getFlags hands out a
		// shared object.
		cpu.setFlags(flags);
	}

	public String getName() {
		return "SEC";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x38, this, new NoOperand());
	}

}
