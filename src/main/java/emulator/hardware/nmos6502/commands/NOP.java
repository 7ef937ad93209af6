/*
 * Opcode 0xEA with no operand. execute changes no register, flag or memory.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

public class NOP implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
	}

	public String getName() {
		return "NOP";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0xEA, this, new NoOperand());
	}

}
