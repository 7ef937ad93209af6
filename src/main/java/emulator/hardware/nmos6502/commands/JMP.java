/*
 * Jump: the operand word, as resolved by the addressing mode ($4C ImmediateAddress, $6C
 * IndirectAddress), becomes the program counter.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.ImmediateAddress;
import emulator.hardware.nmos6502.operands.IndirectAddress;

/**
 * Jump: the operand word becomes the program counter. Nothing is pushed.
 */
public class JMP implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		// Only the program counter changes: no flags are touched and nothing goes onto the stack.
		cpu.setPC((int)operand.getWord().getNumber());
	}

	public String getName() {
		return "JMP";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x4C, this, new ImmediateAddress());
		cset.defineCommand(0x6C, this, new IndirectAddress(), 4);
	}

}
