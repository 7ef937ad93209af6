/*
 * Compares the X register with an operand byte and sets carry, N and Z as for X minus M. It uses
 * the same copy, negate and add steps as CMP, but only the immediate, zero-page and absolute modes
 * are registered.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.Absolute;
import emulator.hardware.nmos6502.operands.Immediate;
import emulator.hardware.nmos6502.operands.ZeroPage;

public class CPX implements Command {

	public void execute(Cpu6502 cpu, Operand operand) throws EmulatorException {
		HwByte op_n=new HwByte(operand.getByte().getNumber());
		HwByte result=cpu.getX();
		Flags6502 flags=cpu.getFlags();
		// Carry means X >= M unsigned. Example: X=0x05 and M=0x05 set carry, and the difference is
		// 0, so Z is set and N is clear.
		flags.setCarry(result.getNumber() >= op_n.getNumber());
		op_n.not();
		op_n.inc(1);
		result.inc((int)op_n.getNumber());
		flags.setNZFromValue(result);
		cpu.setFlags(flags);
	}

	public String getName() {
		return "CPX";
	}

	public void register(CommandSet cset) {
    cset.defineCommand(0xE0, this, new Immediate());
    cset.defineCommand(0xE4, this, new ZeroPage());
    cset.defineCommand(0xEC, this, new Absolute());
	}

}
