/*
 * Implements SEI, setting the interrupt-disable flag under opcode 0x78. It uses the same read,
 * change and setFlags write-back pattern as SEC and SED.
 */
package emulator.hardware.nmos6502.commands;

import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;
import emulator.hardware.nmos6502.operands.OperandException;

/**
 * Set interrupt flag (disable interrupts).
 */
public class SEI implements Command {

	/**
	 * This declares specific exception types instead of the EmulatorException that most commands
	 * here declare; the operand is ignored.
	 */
	public void execute(Cpu6502 cpu, Operand op)
			throws OperandException, UnmappedMemoryException, IllegalOpcodeException {
		Flags6502 flags = cpu.getFlags();
		flags.setInterrupt(true);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "SEI";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x78, this, new NoOperand());
	}

}
