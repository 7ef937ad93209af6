/*
 * Loads the X register from an operand byte and sets N and Z from the loaded value. register binds
 * the five addressing modes that suit X, including zero-page and absolute indexed by Y, to this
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
import emulator.hardware.nmos6502.operands.AbsoluteY;
import emulator.hardware.nmos6502.operands.Immediate;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageY;

public class LDX implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		HwByte value=operand.getByte();
		Flags6502 flags=cpu.getFlags();
		// Flags come from the value itself, so the order of the X and flag writes does not matter.
		// Example: loading 0x00 sets Z, and loading 0x90 sets N.
		flags.setNZFromValue(value);
		cpu.setX(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "LDX";
	}

	public void register(CommandSet cset) {
    cset.defineCommand(0xA2, this, new Immediate());
    cset.defineCommand(0xA6, this, new ZeroPage());
    cset.defineCommand(0xB6, this, new ZeroPageY());
    cset.defineCommand(0xAE, this, new Absolute());
    cset.defineCommand(0xBE, this, new AbsoluteY());
	}

}
