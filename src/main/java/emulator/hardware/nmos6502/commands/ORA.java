/*
 * Implements the 6502 ORA instruction. execute ORs the byte that the operand object yields into
 * the accumulator and sets N and Z from the result. register maps eight opcodes to this one
 * instance, each with its own addressing-mode operand, so execute never needs to know where the
 * byte came from.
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
 * "OR" with accumulator
 */
public class ORA implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		HwByte value = cpu.getAccu();
		// A bit set in either the accumulator or the operand stays set, so 0x0F with 0x30 gives
		// 0x3F; carry and overflow are left as they were.
		value.or(op.getByte());
		cpu.setAccu(value);

		Flags6502 flags = cpu.getFlags();
		flags.setNZFromValue(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "ORA";
	}

	public void register(CommandSet cset) {
		// None of these eight calls passes a fourth argument, unlike the read-modify-write forms
		// of ROL and ROR.
		cset.defineCommand(0x09, this, new Immediate());
		cset.defineCommand(0x05, this, new ZeroPage());
		cset.defineCommand(0x15, this, new ZeroPageX());
		cset.defineCommand(0x0d, this, new Absolute());
		cset.defineCommand(0x1d, this, new AbsoluteX());
		cset.defineCommand(0x19, this, new AbsoluteY());
		cset.defineCommand(0x01, this, new IndirectX());
		cset.defineCommand(0x11, this, new IndirectY());
	}

}
