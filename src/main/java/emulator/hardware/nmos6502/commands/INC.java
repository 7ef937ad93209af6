/*
 * Increments a byte reached through the operand and writes it back to the same place, then sets N
 * and Z from the new value. Carry and overflow are left alone. The four memory addressing modes
 * share this execute through register.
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
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageX;

public class INC implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		HwByte value=operand.getByte();
		// Adding one to 0xFF yields 0x00, which sets Z and clears N. An input of 0x7F becomes 0x80
		// and sets N.
		value.inc(1);
		operand.setByte(value);
		
		Flags6502 flags=cpu.getFlags();
		flags.setNZFromValue(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "INC";
	}

	public void register(CommandSet cset) {
    cset.defineCommand(0xE6, this, new ZeroPage(), 4);
    cset.defineCommand(0xF6, this, new ZeroPageX(), 4);
    cset.defineCommand(0xEE, this, new Absolute(), 4);
    cset.defineCommand(0xFE, this, new AbsoluteX(false), 5);
	}

}
