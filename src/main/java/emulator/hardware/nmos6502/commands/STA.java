package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.Absolute;
import emulator.hardware.nmos6502.operands.AbsoluteX;
import emulator.hardware.nmos6502.operands.AbsoluteY;
import emulator.hardware.nmos6502.operands.IndirectX;
import emulator.hardware.nmos6502.operands.IndirectY;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageX;

/**
 * Store accumulator
 */
public class STA implements Command {

	/**
	 * Writes the accumulator through the operand. No flags are changed.
	 */
	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		op.setByte(cpu.getAccu());
	}

	public String getName() {
		return "STA";
	}

	/**
	 * There is no immediate form, because a store needs a memory target. The indexed stores
	 * always take the cycle that reads take only on a page crossing, so they pass their own cycles.
	 */
	public void register(CommandSet cset) {
		cset.defineCommand(0x85, this, new ZeroPage());
		cset.defineCommand(0x95, this, new ZeroPageX());
		cset.defineCommand(0x8d, this, new Absolute());
		cset.defineCommand(0x9d, this, new AbsoluteX(false), 3);
		cset.defineCommand(0x99, this, new AbsoluteY(false), 3);
		cset.defineCommand(0x81, this, new IndirectX());
		cset.defineCommand(0x91, this, new IndirectY(false), 3);
	}

}
