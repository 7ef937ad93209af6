/*
 * Decrements the Y register by one and sets N and Z from the result for opcode 0x88. Other flags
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

public class DEY implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		HwByte y=cpu.getY();
		// Example: Y=0x80 becomes 0x7F, which clears N because bit 7 is now zero.
		y.inc(-1);
		cpu.setY(y);
		
		Flags6502 flags=cpu.getFlags();
		flags.setNZFromValue(y);
		cpu.setFlags(flags);

	}

	public String getName() {
		return "DEY";
	}

	public void register(CommandSet cset) {
    cset.defineCommand(0x88, this, new NoOperand());
	}

}
