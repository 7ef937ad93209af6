package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

/**
 * Pull flags from stack. The pulled byte becomes the flags register as it is.
 */
public class PLP implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		cpu.setFlags(new Flags6502(cpu.popByte()));
	}

	public String getName() {
		return "PLP";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x28, this, new NoOperand(), 4);
	}

}
