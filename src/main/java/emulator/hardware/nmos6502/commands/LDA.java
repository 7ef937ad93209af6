/*
 * Loads the accumulator from the operand byte and sets N and Z from that same byte, through one
 * body shared by eight opcodes.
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
import emulator.hardware.nmos6502.operands.AbsoluteY;
import emulator.hardware.nmos6502.operands.Immediate;
import emulator.hardware.nmos6502.operands.IndirectX;
import emulator.hardware.nmos6502.operands.IndirectY;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageX;

/**
 * Loads the accumulator from the operand. N and Z are set from the loaded value.
 */
public class LDA implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		// The byte is read once and that one value feeds both the flags and the accumulator.
		HwByte value=operand.getByte();
		// The flags are fetched, changed and stored back with setFlags, so the change takes hold
		// whether or not getFlags hands out a copy.
		Flags6502 flags=cpu.getFlags();
		flags.setNZFromValue(value);
		cpu.setAccu(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "LDA";
	}

	public void register(CommandSet cset) {
		// Every opcode maps to this same command object; only the Operand object passed with it
		// decides where the byte is read from.
		cset.defineCommand(0xA9, this, new Immediate());
		cset.defineCommand(0xA5, this, new ZeroPage());
		cset.defineCommand(0xB5, this, new ZeroPageX());
		cset.defineCommand(0xAD, this, new Absolute());
		cset.defineCommand(0xBD, this, new AbsoluteX());
		cset.defineCommand(0xB9, this, new AbsoluteY());
		cset.defineCommand(0xA1, this, new IndirectX());
		cset.defineCommand(0xB1, this, new IndirectY());
	}

}
