package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.Absolute;
import emulator.hardware.nmos6502.operands.ZeroPage;

/**
 * Bit test: Z from the AND of accumulator and operand, N and V copied from bits 7 and 6 of the
 * operand. The accumulator is not changed.
 */
public class BIT implements Command {

	@Override
	public void execute(Cpu6502 cpu, Operand operand)
			throws EmulatorException {
		int value = (int)operand.getByte().getNumber();
		Flags6502 flags = cpu.getFlags();
		flags.setZero((value & (int)cpu.getAccu().getNumber()) == 0);
		flags.setNegative((value & 0x80) != 0);
		flags.setOverflow((value & 0x40) != 0);
		cpu.setFlags(flags);
	}

	@Override
	public String getName() {
		return "BIT";
	}

	@Override
	public void register(CommandSet cset) {
		cset.defineCommand(0x24, this, new ZeroPage());
		cset.defineCommand(0x2C, this, new Absolute());
	}

}
