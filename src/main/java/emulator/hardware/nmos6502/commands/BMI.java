/*
 * Branches when the negative flag is set by handing the operand byte to cpu.branch; when N is
 * clear, execute changes nothing.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.Displacement;

public class BMI implements Command {

	@Override
	public void execute(Cpu6502 cpu, Operand operand)
			throws EmulatorException {
		if (cpu.getFlags().getNegative()) {
			cpu.branch(operand.getByte());
		}

	}

	@Override
	public String getName() {
		return "BMI";
	}

	@Override
	public void register(CommandSet cset) {
		// The Displacement is built with the negative bit and true, the same condition that
		// execute tests here.
		cset.defineCommand(0x30, this, new Displacement(Flags6502.BIT_NEGATIVE, true));
	}

}
