package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

/**
 * Return from interrupt: pulls the flags, then the program counter.
 */
public class RTI implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		cpu.setFlags(new Flags6502(cpu.popByte()));
		// An interrupt pushes the address of the next instruction itself, so unlike RTS nothing is
		// added.
		cpu.setPC(cpu.popAddress());
	}

	public String getName() {
		return "RTI";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x40, this, new NoOperand(), 6);
	}

}
