/*
 * Command whose execute always throws IllegalOpcodeException without reading the CPU or the
 * operand. register defines no opcode, so this command is not bound to any opcode from here.
 */
package emulator.hardware.nmos6502.commands;

import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.OperandException;

public class IllegalOpcode implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws OperandException,
			UnmappedMemoryException, IllegalOpcodeException
		{
		// Uses the no-argument constructor, so the exception carries no address or opcode.
		throw new IllegalOpcodeException();
	}

	public String getName() {
		return "ILL";
	}

	public void register(CommandSet cset) {
	}

}
