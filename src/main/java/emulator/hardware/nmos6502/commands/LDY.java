/*
 * Loads the Y register from an operand byte and sets N and Z from the loaded value. register binds
 * the five addressing modes that suit Y, including zero-page and absolute indexed by X, to this
 * one execute.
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
import emulator.hardware.nmos6502.operands.Immediate;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageX;

public class LDY implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		HwByte value=operand.getByte();
		cpu.setY(value);
		Flags6502 flags=cpu.getFlags();
		// Example: loading 0x80 sets N and clears Z, and loading 0x00 sets Z and clears N.
		flags.setNZFromValue(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "LDY";
	}

	public void register(CommandSet cset) {
    cset.defineCommand(0xA0, this, new Immediate());
    cset.defineCommand(0xA4, this, new ZeroPage());
    cset.defineCommand(0xB4, this, new ZeroPageX());
    cset.defineCommand(0xAC, this, new Absolute());
    cset.defineCommand(0xBC, this, new AbsoluteX());
	}

}
