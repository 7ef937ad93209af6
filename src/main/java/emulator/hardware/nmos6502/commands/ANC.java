/*
 * ANDs the accumulator with an immediate byte, sets N and Z from the result, then copies N into C,
 * so C ends up equal to bit 7 of the result. Two opcodes are registered with identical behaviour.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.Immediate;

public class ANC implements Command {

	@Override
	public void execute(Cpu6502 cpu, Operand operand)
			throws EmulatorException {
		int accu_old = (int)cpu.getAccu().getNumber();
		
		Flags6502 flags = cpu.getFlags();
		int accu = accu_old & (int)operand.getByte().getNumber();
		
		//TODO: Test NVZC at ANC
		flags.setNZFromValue(accu);
		
		// This has to follow setNZFromValue, because C is read from the N just computed; A = 0xF0
		// with 0x81 gives 0x80, which sets both N and C.
		flags.setCarry(flags.getNegative());
		
		cpu.setAccu(new HwByte(accu));
		cpu.setFlags(flags);	
	}

	@Override
	public String getName() {
		return "ANC";
	}

	@Override
	public void register(CommandSet cset) {
		cset.defineCommand(0x2B, this, new Immediate());
		cset.defineCommand(0x0B, this, new Immediate());
	}

}
