/*
 * Each of the three opcodes below gets its own new operand object, which works out the effective
 * address. Execution then writes Y there through ByteOperand.setByte, so the addressing mode alone
 * decides where the byte goes.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.Absolute;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageX;

/**
 * Store Y reg
 */
public class STY implements Command {

	/**
	 * Writes Y through the operand. No flags are changed.
	 */
	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		op.setByte(cpu.getY());
	}

	public String getName() {
		return "STY";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x84, this, new ZeroPage());
		cset.defineCommand(0x94, this, new ZeroPageX());
		cset.defineCommand(0x8c, this, new Absolute());
	}

}
