package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

/**
 * Clears only carry. ADC adds the carry in, so this keeps a stale carry from adding 1.
 */
public class CLC implements Command {

	@Override
	public void execute(Cpu6502 cpu, Operand operand)
			throws EmulatorException {
		Flags6502 flags = cpu.getFlags();
		flags.setCarry(false);
		cpu.setFlags(flags);
	}

	@Override
	public String getName() {
		return "CLC";
	}

	@Override
	public void register(CommandSet cset) {
		cset.defineCommand(0x18, this, new NoOperand());
	}
}
