/*
 * Implements SED, setting the decimal flag under opcode 0xf8. That flag makes SBC take its BCD
 * path instead of binary subtraction.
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
 * Set decimal flag
 */
public class SED implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		Flags6502 flags = cpu.getFlags();
		// Only the decimal flag changes; carry and the other flags keep their values.
		flags.setDecimal(true);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "SED";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0xf8, this, new NoOperand());
	}

}
