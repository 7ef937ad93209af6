/*
 * Implements RTS, loading the program counter from an address popped off the stack and then
 * running the CPU's return-break check.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

/**
 * Return from subroutine
 */
public class RTS implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		// The stacked address points one byte before the next instruction, as a 6502 JSR leaves
		// it, hence the +1.
		cpu.setPC(cpu.popAddress() + 1);
		// This runs only once the new PC has been set.
		cpu.checkBreakOnReturn();
	}

	public String getName() {
		return "RTS";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x60, this, new NoOperand(), 6);
	}

}
