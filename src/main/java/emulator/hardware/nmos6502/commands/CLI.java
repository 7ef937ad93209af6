/*
 * Clears the interrupt-disable flag for opcode 0x58. Only that bit changes in the flag set that is
 * read from and written back to the CPU.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

public class CLI implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		Flags6502 flags=cpu.getFlags();
		flags.setInterrupt(false);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "CLI";
	}

	public void register(CommandSet cset) {
		// Opcode 0x58 has no operand bytes, so it is paired with NoOperand and execute never reads
		// the operand.
		cset.defineCommand(0x58, this, new NoOperand());
	}

}
