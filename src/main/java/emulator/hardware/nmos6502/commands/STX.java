/*
 * Implements STX, writing the X register to memory through the operand. register offers a zero
 * page form, a zero page form indexed by Y, and an absolute form.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.Absolute;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageY;

/**
 * Store X reg
 */
public class STX implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		// The store leaves every flag unchanged.
		op.setByte(cpu.getX());
	}

	public String getName() {
		return "STX";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x86, this, new ZeroPage());
		// The index is Y because the value being stored comes from X.
		cset.defineCommand(0x96, this, new ZeroPageY());
		cset.defineCommand(0x8e, this, new Absolute());
	}

}
