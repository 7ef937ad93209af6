/*
 * Shifts a byte one place and writes it back through the operand, moving the dropped low bit into
 * carry and setting N and Z from the result. Opcode 0x4A uses the Accumulator operand, so the same
 * execute acts on A, while the other four opcodes act on memory.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.Absolute;
import emulator.hardware.nmos6502.operands.AbsoluteX;
import emulator.hardware.nmos6502.operands.Accumulator;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageX;

public class LSR implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		HwByte value=operand.getByte();
		Flags6502 flags=cpu.getFlags();
		// Bit 0 must be read into carry before the shift, because the shift discards it.
		flags.setCarry(value.getBit(0));
		// A shift of -1 moves the bits toward bit 0, which is why carry was taken from bit 0.
		// Example: 0x03 gives carry 1 and result 0x01, and 0x01 gives carry 1 and result 0x00,
		// which sets Z.
		value.shift(-1);
		flags.setNZFromValue(value);
		operand.setByte(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "LSR";
	}

	public void register(CommandSet cset) {
    cset.defineCommand(0x4A, this, new Accumulator());
    cset.defineCommand(0x46, this, new ZeroPage(), 4);
    cset.defineCommand(0x56, this, new ZeroPageX(), 4);
    cset.defineCommand(0x4E, this, new Absolute(), 4);
    cset.defineCommand(0x5E, this, new AbsoluteX(false), 5);

	}

}
