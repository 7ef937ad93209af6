/*
 * Implements ROL, rotating a byte left through the carry flag. One execute serves the accumulator
 * form and four memory forms, because the operand object both supplies the byte and stores it
 * back.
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

/**
 *  Rotate left
 */
public class ROL implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		Flags6502 flags = cpu.getFlags();

		HwByte value = op.getByte();
		// Bit 7 must be saved before the shift pushes it out, because it becomes the new carry.
		boolean new_carry = value.getBit(7);
		value.shift(1);
		// The old carry is read here, before setCarry below overwrites it, and it fills bit 0:
		// 0x81 with carry clear becomes 0x02 with carry set and N clear.
		value.setBit(0, flags.getCarry());
		op.setByte(value);

		flags.setNZFromValue(value);
		flags.setCarry(new_carry);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "ROL";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x2a, this, new Accumulator());
		cset.defineCommand(0x26, this, new ZeroPage(), 4);
		cset.defineCommand(0x36, this, new ZeroPageX(), 4);
		cset.defineCommand(0x2e, this, new Absolute(), 4);
		cset.defineCommand(0x3e, this, new AbsoluteX(false), 5);
	}

}
