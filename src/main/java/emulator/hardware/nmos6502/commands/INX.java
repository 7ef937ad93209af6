/*
 * Increments the X register by one and sets N and Z from the result for opcode 0xE8. Both the
 * flags and X are computed from the same HwByte, so storing the flags before X gives the same
 * outcome as the reverse order.
 */
package emulator.hardware.nmos6502.commands;

import emulator.hardware.HwByte;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;
import emulator.hardware.nmos6502.operands.OperandException;

public class INX implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws OperandException,
			UnmappedMemoryException, IllegalOpcodeException
		{
		HwByte x=cpu.getX();
		// Example: X=0xFF becomes 0x00 and sets Z. X=0x7F becomes 0x80 and sets N.
		x.inc(1);
		Flags6502 flags=cpu.getFlags();
		flags.setNZFromValue(x);
		cpu.setFlags(flags);
		cpu.setX(x);
	}

	public String getName() {
		return "INX";
	}

	public void register(CommandSet cset) {
	cset.defineCommand(0xE8, this, new NoOperand());
	}

}
