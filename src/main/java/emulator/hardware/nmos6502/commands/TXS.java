/*
 * Implements TXS, loading the stack pointer from X under opcode 0x9a.
 */
package emulator.hardware.nmos6502.commands;

import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;
import emulator.hardware.nmos6502.operands.OperandException;

/**
 * Transfer X to SP
 */
public class TXS implements Command {

	public void execute(Cpu6502 cpu, Operand op)
			throws OperandException, UnmappedMemoryException, IllegalOpcodeException {
		// No flag changes here, unlike TSX and the other transfers, so setting up the stack leaves
		// N and Z as they were.
		cpu.setSP(cpu.getX());
	}

	public String getName() {
		return "TXS";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x9a, this, new NoOperand());
	}

}
