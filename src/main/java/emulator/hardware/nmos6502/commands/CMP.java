/*
 * Compares the accumulator with an operand byte and sets flags as the subtraction A minus M would,
 * without storing the difference. register binds the eight addressing-mode opcodes to this one
 * execute, so every mode shares the same flag logic.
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

public class CMP implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		// Copies the operand's value into a fresh HwByte, so that negating it below cannot touch
		// the operand's own byte.
		HwByte op_n=new HwByte(operand.getByte().getNumber());
		HwByte result=cpu.getAccu();
		Flags6502 flags=cpu.getFlags();
		// Carry is taken from an unsigned comparison before any arithmetic: it is set when A >= M,
		// meaning that no borrow occurs.
		flags.setCarry(result.getNumber() >= op_n.getNumber());
		// Forms the two's complement of M (invert, then add one), so adding it to A gives A-M as
		// an 8-bit value. Example: A=0x10 and M=0x20 give carry clear, then ~0x20=0xDF, +1=0xE0,
		// and 0x10+0xE0=0xF0, so N is set and Z is clear.
		op_n.not();
		op_n.inc(1);
		result.inc((int)op_n.getNumber());
		flags.setNZFromValue(result);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "CMP";
	}

	public void register(CommandSet cset) {
    cset.defineCommand(0xC9, this, new Immediate());
    cset.defineCommand(0xC5, this, new ZeroPage());
    cset.defineCommand(0xD5, this, new ZeroPageX());
    cset.defineCommand(0xCD, this, new Absolute());
    cset.defineCommand(0xDD, this, new AbsoluteX());
    cset.defineCommand(0xD9, this, new AbsoluteY());
    cset.defineCommand(0xC1, this, new IndirectX());
    cset.defineCommand(0xD1, this, new IndirectY());
	}

}
