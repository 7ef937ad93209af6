/*
 * Combines a left shift of a memory operand with an OR into the accumulator, using the same carry
 * rule as ASL. The shifted byte is stored first, then merged into A, and N and Z follow the merged
 * accumulator value. Seven opcodes are registered across the addressing modes.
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
import emulator.hardware.nmos6502.operands.IndirectX;
import emulator.hardware.nmos6502.operands.IndirectY;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageX;

/**
 * Shifts the operand left by one bit, as ASL does, then ORs the shifted byte into the accumulator.
 */
public class ASO implements Command {

	@Override
	public void execute(Cpu6502 cpu, Operand operand)
			throws EmulatorException {
		int value = (int)operand.getByte().getNumber();
		
		Flags6502 flags = cpu.getFlags();
		
		// Example: 0x81 gives 0x102. That sets C and stores 0x02; A = 0x40 then becomes 0x42.
		value <<= 1;
		
		flags.setCarry(value > 0xFF);
		
		value %= 256;
		
		// Memory receives the shifted byte alone, before the accumulator bits are ORed in.
		operand.setByte(new HwByte(value));
		value |= (int)cpu.getAccu().getNumber();
		cpu.setAccu(new HwByte(value));
		
		// N and Z come from the new accumulator, not from the stored byte: shifting 0x00 with A =
		// 0x80 stores 0x00 but leaves Z clear and N set.
		flags.setNZFromValue(value);
		cpu.setFlags(flags);
	}

	@Override
	public String getName() {
		return "ASO";
	}

	@Override
	public void register(CommandSet cset) {
		cset.defineCommand(0x0F, this, new Absolute());
		cset.defineCommand(0x1F, this, new AbsoluteX());
		cset.defineCommand(0x1B, this, new AbsoluteY());

		cset.defineCommand(0x07, this, new ZeroPage());
		cset.defineCommand(0x17, this, new ZeroPageX());

		cset.defineCommand(0x03, this, new IndirectX());
		cset.defineCommand(0x13, this, new IndirectY());
	}

}
