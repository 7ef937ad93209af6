/*
 * Implements add with carry: execute reads the accumulator, the operand byte and the flags, picks
 * BCD or binary addition from the D flag, then writes the result to the accumulator and the
 * changed flags back to the CPU. Both helpers set C, N, Z and V in the Flags6502 they are given
 * and return the new accumulator value. register binds the instruction to eight opcodes, one per
 * addressing mode.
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

public class ADC implements Command {

	@Override
	public String getName() {
		return "ADC";
	}
	
	@Override
	public void execute(Cpu6502 cpu, Operand operand)
			throws EmulatorException {
		int accu_old = (int)cpu.getAccu().getNumber();
			
		Flags6502 flags = cpu.getFlags();
		int op = (int)operand.getByte().getNumber();
		
		
		
		
		int accu = 0; 
		
		if (flags.getDecimal()) {
			accu = addDecimal(accu_old, flags, op);
		} else {
			accu = addBinary(accu_old, flags, op);
		}
		
		cpu.setAccu(new HwByte(accu));
		cpu.setFlags(flags);
	}

	@Override
	public void register(CommandSet cset) {
		cset.defineCommand(0x69, this, new Immediate());
		cset.defineCommand(0x65, this, new ZeroPage());
		cset.defineCommand(0x75, this, new ZeroPageX());
		cset.defineCommand(0x6D, this, new Absolute());
		cset.defineCommand(0x7D, this, new AbsoluteX());
		cset.defineCommand(0x79, this, new AbsoluteY());
		cset.defineCommand(0x61, this, new IndirectX());
		cset.defineCommand(0x71, this, new IndirectY());
	}

	private int addBinary(int accu_in, Flags6502 flags, int op) {
		/* In binary mode:

		   Carry is set if the unsigned result exceeds 255.

		   Overflow is set when the SIGNED operation over/underflows:
		   -> (accu + op) > 127 | (accu + op) < -128
		 */

		int accu = accu_in + op;
	
		// The incoming carry adds one to both the unsigned and the signed sum, and it has to be
		// read here, before setCarry below overwrites it.
		if(flags.getCarry()) accu++;
		
		// Convert both operands to signed values
		if (accu_in > 127) accu_in -= 256;
		if (op > 127) op -= 256;
		
		int signed_result = accu_in + op;
		
		if(flags.getCarry()) signed_result++;
		
		// Carry is decided before the modulo drops bit 8; for example 0xFF + 0x01 with C clear
		// gives 256, so C is set and A becomes 0 with Z set.
		flags.setCarry(accu > 255);
		accu %= 256;
		flags.setNZFromValue(accu);
		// Example: 0x50 + 0x50 is 160 as a signed sum, above 127, so V is set although the
		// unsigned sum 0xA0 leaves C clear.
		flags.setOverflow(signed_result < -128 || signed_result > 127);
	
		return accu;
	}

	private int addDecimal(int accu_in, Flags6502 flags, int op) {
		// BCD addition, one nibble at a time, carrying into the next digit
		int accu = 0;
		
		// Example with C clear: 0x19 + 0x28 adds the low digits 9 + 8 = 17, giving digit 7 and a
		// carry of 1, then the high digits 1 + 2 + 1 = 4, so A becomes 0x47.
		int carry = flags.getCarry()?1:0;
		int nibble1 = accu_in & 0xF;
		int nibble2 = op & 0xF;
		int sum = nibble1 + nibble2 + carry;
		carry = sum / 10;
		sum %= 10;
		accu += sum;
		
		nibble1 = (accu_in & 0xF0) >> 4;
		nibble2 = (op & 0xF0) >> 4;
		sum = nibble1 + nibble2 + carry; 
		carry = sum / 10;
		sum %= 10;
		
		accu += sum << 4;
	
		// Only a carry out of the high digit sets C: 0x99 + 0x01 gives digits 0 and 0 with a
		// carry, so A is 0x00 and both C and Z are set.
		flags.setCarry(carry > 0);
		flags.setNZFromValue(accu);
		flags.setOverflow(false); /* Overflow is not set in decimal mode */

		return accu;
	}
}
