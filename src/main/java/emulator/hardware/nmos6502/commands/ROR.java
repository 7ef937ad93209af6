/*
 * Implements ROR, rotating a byte right through the carry flag. The byte is read and written
 * through the operand, so one execute covers the accumulator form and the four memory forms
 * registered below.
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
 *  Rotate right
 */
public class ROR implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		Flags6502 flags = cpu.getFlags();

		HwByte value = op.getByte();
		// Bit 0 is saved first because shift(-1), a right shift, drops it.
		boolean carry = value.getBit(0);
		value.shift(-1);
		// The old carry goes into bit 7 before setCarry replaces it, so 0x01 with carry set
		// becomes 0x80 with carry set and N set.
		value.setBit(7, flags.getCarry());
		op.setByte(value);

		flags.setCarry(carry);
		flags.setNZFromValue(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "ROR";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x6a, this, new Accumulator());
		cset.defineCommand(0x66, this, new ZeroPage(), 4);
		cset.defineCommand(0x76, this, new ZeroPageX(), 4);
		cset.defineCommand(0x6e, this, new Absolute(), 4);
		cset.defineCommand(0x7e, this, new AbsoluteX(false), 5);
	}

}
