/*
 * Implements TYA, copying Y into the accumulator and setting N and Z from that value, under opcode
 * 0x98.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.NoOperand;

/**
 * Transfer Y to accu
 */
public class TYA implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		HwByte value = cpu.getY();
		cpu.setAccu(value);

		Flags6502 flags = cpu.getFlags();
		// A zero value sets Z, and a value of 0x80 or above sets N; carry and overflow keep their
		// values.
		flags.setNZFromValue(value);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "TYA";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0x98, this, new NoOperand());
	}

}
