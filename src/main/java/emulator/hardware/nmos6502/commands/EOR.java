/*
 * Exclusive-ORs the accumulator with an operand byte, stores the result in the accumulator and
 * sets N and Z from it. Carry and overflow are not touched. register maps the eight
 * addressing-mode opcodes to this single execute, so each mode produces the same result once the
 * operand byte is fetched.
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

public class EOR implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		HwByte value=cpu.getAccu();
		// Example: A=0xF0 with M=0xFF gives 0x0F, so N and Z are clear. Any A combined with an
		// equal M gives 0x00 and sets Z.
		value.xor(operand.getByte());
		cpu.setAccu(value);
		Flags6502 flags=cpu.getFlags();
		// The flags are derived from the value just stored, so they describe the new accumulator.
		flags.setNZFromValue(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "EOR";
	}

	public void register(CommandSet cset) {
    cset.defineCommand(0x49, this, new Immediate());
    cset.defineCommand(0x45, this, new ZeroPage());
    cset.defineCommand(0x55, this, new ZeroPageX());
    cset.defineCommand(0x4D, this, new Absolute());
    cset.defineCommand(0x5D, this, new AbsoluteX());
    cset.defineCommand(0x59, this, new AbsoluteY());
    cset.defineCommand(0x41, this, new IndirectX());
    cset.defineCommand(0x51, this, new IndirectY());

	}

}
