/*
 * Shifts the operand byte left by one bit, moving the old bit 7 into C and setting N and Z from
 * the shifted byte. The result goes back through operand.setByte, so one execute serves the
 * accumulator form and the memory forms registered below.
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
import emulator.hardware.nmos6502.operands.Accumulator;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageX;

public class ASL implements Command {

	@Override
	public void execute(Cpu6502 cpu, Operand operand)
			throws EmulatorException {
		int value = (int)operand.getByte().getNumber();
		
		Flags6502 flags = cpu.getFlags();
		
		value <<= 1;
		
		// C is decided before the modulo drops bit 8; 0xC0 becomes 0x180, which sets C and stores
		// 0x80 with N set.
		flags.setCarry(value > 0xFF);
		
		value %= 256;
		
		flags.setNZFromValue(value);
		
		operand.setByte(new HwByte(value));
		cpu.setFlags(flags);
	}

	@Override
	public String getName() {
		return "ASL";
	}

	@Override
	public void register(CommandSet cset) {
		cset.defineCommand(0x0A, this, new Accumulator());
		cset.defineCommand(0x06, this, new ZeroPage(), 4);
		cset.defineCommand(0x16, this, new ZeroPageX(), 4);
		cset.defineCommand(0x0E, this, new Absolute(), 4);
		cset.defineCommand(0x1E, this, new AbsoluteX(false), 5);
	}

}
