/*
 * Clears the overflow flag for opcode 0xB8. The flag set is read, only the overflow bit is
 * cleared, and the set is stored back.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

public class CLV implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		Flags6502 flags=cpu.getFlags();
		flags.setOverflow(false);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "CLV";
	}

	public void register(CommandSet cset) {
		// Opcode 0xB8 has no operand bytes, so NoOperand is registered and execute ignores the
		// operand.
		cset.defineCommand(0xB8, this, new NoOperand());
	}

}
