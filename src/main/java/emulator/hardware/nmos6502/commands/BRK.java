/*
 * Software interrupt: pushes a return address and then the flags onto the stack, and continues at
 * the address read as a word from IRQ_VECTOR.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

public class BRK implements Command {

	@Override
	public void execute(Cpu6502 cpu, Operand operand)
			throws EmulatorException {
		// The return address has to be pushed before setPC replaces the program counter; the value
		// pushed is PC + 1, not PC itself.
		cpu.pushAddress(cpu.getPC() + 1, 2);
		cpu.setPC(cpu.readWord(Cpu6502.IRQ_VECTOR));
		Flags6502 flags = cpu.getFlags();
		flags.setBreak(true);
		// B is set on the flags before the push, so the byte on the stack always has bit 4 set.
		cpu.pushByte((int)flags.getNumber(), 4);
		// Only the stacked copy carries B; the CPU's own flags get I, masking further IRQs.
		flags.setBreak(false);
		flags.setInterrupt(true);
		cpu.setFlags(flags);

	}

	@Override
	public String getName() {
		return "BRK";
	}

	@Override
	public void register(CommandSet cset) {
		cset.defineCommand(0x00, this, new NoOperand(), 7);
	}

}
