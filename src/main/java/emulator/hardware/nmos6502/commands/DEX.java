/*
 * Decrements the X register by one and sets N and Z from the result for opcode 0xCA. Other flags
 * and memory are untouched.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

public class DEX implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		HwByte x=cpu.getX();
		// Example: X=0x01 becomes 0x00 and sets Z. X=0x00 becomes 0xFF and sets N.
		x.inc(-1);
		cpu.setX(x);
		
		Flags6502 flags=cpu.getFlags();
		flags.setNZFromValue(x);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "DEX";
	}

	public void register(CommandSet cset) {
    cset.defineCommand(0xCA, this, new NoOperand());
	}

}
