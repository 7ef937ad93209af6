/*
 * Performs a bitwise AND of the accumulator with the operand byte, stores the result in the
 * accumulator and updates N and Z from it; C and V keep their values. The flag object from
 * getFlags is changed and then passed back with setFlags.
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
import emulator.hardware.nmos6502.operands.AbsoluteX;
import emulator.hardware.nmos6502.operands.AbsoluteY;
import emulator.hardware.nmos6502.operands.Immediate;
import emulator.hardware.nmos6502.operands.IndirectX;
import emulator.hardware.nmos6502.operands.IndirectY;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageX;

public class AND implements Command {

	@Override
	public void execute(Cpu6502 cpu, Operand operand)
			throws EmulatorException {
		int accu_old = (int)cpu.getAccu().getNumber();
			
		Flags6502 flags = cpu.getFlags();
		int accu = accu_old & (int)operand.getByte().getNumber();
		
		// Example: A = 0x0F with 0xF0 gives 0x00, which sets Z and clears N; 0xFF with 0x80 gives
		// 0x80, which sets N.
		flags.setNZFromValue(accu);
		cpu.setAccu(new HwByte(accu));
		cpu.setFlags(flags);
		
	}

	@Override
	public String getName() {
		return "AND";
	}

	@Override
	public void register(CommandSet cset) {
		// Eight opcodes share this one instance, each paired with its own addressing-mode operand
		// that supplies the byte.
		cset.defineCommand(0x29, this, new Immediate());
		cset.defineCommand(0x25, this, new ZeroPage());
		cset.defineCommand(0x35, this, new ZeroPageX());
		cset.defineCommand(0x2D, this, new Absolute());
		cset.defineCommand(0x3D, this, new AbsoluteX());
		cset.defineCommand(0x39, this, new AbsoluteY());
		cset.defineCommand(0x21, this, new IndirectX());
		cset.defineCommand(0x31, this, new IndirectY());
	}

}
