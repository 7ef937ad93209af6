/*
 * Calls a subroutine for opcode 0x20: it saves a return address on the stack, moves the PC to the
 * target word from the operand, and then reports the call to the CPU.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.ImmediateAddress;

public class JSR implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		// The push must come before setPC, because it reads the PC as it was before the jump
		// overwrites it.
		cpu.pushAddress(cpu.getPC()-1, 3);
		cpu.setPC((int)operand.getWord().getNumber());
		cpu.notifyCall();
	}

	public String getName() {
		return "JSR";
	}

	public void register(CommandSet cset) {
    cset.defineCommand(0x20, this, new ImmediateAddress(),5);
	}

}
