/*
 * Implements SBC, subtracting the operand and the inverted carry from the accumulator. execute
 * picks BCD or binary arithmetic by the decimal flag; both helpers change the shared Flags6502
 * object in place, and execute then writes the result and the flags back.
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

/**
 * Subtract with carry
 */
public class SBC implements Command {

	public void execute(Cpu6502 cpu, Operand op) throws EmulatorException {
		Flags6502 flags = cpu.getFlags();

		int accu_old = (int) cpu.getAccu().getNumber();
		int op_in = (int) op.getByte().getNumber();
		int result;

		if(flags.getDecimal())
			result= subDecimal(accu_old, flags, op_in);
		else
			result = subBinary(accu_old, flags, op_in);

		cpu.setAccu(new HwByte(result));
		cpu.setFlags(flags);
	}

	private int subDecimal(int accu_in, Flags6502 flags, int op_in) {
		// BCD subtraction, low nibble first, borrow carried into the high nibble
		int accu = 0;
		// A set carry means no borrow, so a clear carry subtracts one more.
		int borrow = flags.getCarry() ? 0 : 1;
		int nibble1 = accu_in & 0x0f;
		int nibble2 = op_in & 0x0f;
		int sum = nibble1 - nibble2 - borrow;
		borrow = sum < 0 ? 1 : 0;
		// In Java a negative remainder stays negative, so it is lifted by 10. For 0x42 minus 0x15
		// with carry set, the low digit is 2-5=-3, stored as 7 with a borrow; the high digit is
		// 4-1-1=2, giving 0x27.
		sum %= 10;
		if (sum < 0) {
			accu += 10 + sum;
		} else
			accu += sum;

		nibble1 = (accu_in & 0xf0) >> 4;
		nibble2 = (op_in & 0xf0) >> 4;
		sum = nibble1 - nibble2 - borrow;
		borrow = sum < 0 ? 1 : 0;
		sum %= 10;
		if (sum < 0) {
			// Addition binds tighter than the shift, so this adds (10 + sum) << 4.
			accu += 10 + sum << 4;
		} else
			accu += sum << 4;

		flags.setCarry(borrow == 0);
		flags.setNZFromValue(accu);
		flags.setOverflow(false);
		return accu;
	}

	private int subBinary(int accu_in, Flags6502 flags, int op_in) {
		HwByte accu = new HwByte(accu_in);

		// The subtraction is done as A + ~M + C, using the ones' complement of the operand.
		HwByte op_byte = new HwByte(op_in);
		op_byte.not();
		int op = (int) op_byte.getNumber();

		// accu was built from accu_in above, before this line makes accu_in signed, so the
		// unsigned sum still sees 0..255.
		if(accu_in > 127) accu_in -= 256;
		if(op > 127) op -= 256;
		int signed_result = accu_in + op;
		if(flags.getCarry())
			signed_result++;

		// full is taken before op_byte is incremented, so the carry is counted only once: A=5,
		// M=3, C=1 gives 5+252+1=258, so carry is set and the result is 2.
		int full = (int) (accu.getNumber() + op_byte.getNumber());
		if(flags.getCarry()) {
			full++;
			op_byte.inc(1);
		}
		op_byte.add(accu);

		flags.setNZFromValue(op_byte);
		flags.setCarry(full > 255);
		// Overflow uses the signed sum: A=0x80, M=0x01, C=1 gives -128-2+1=-129, so V is set.
		flags.setOverflow(signed_result < -128 || signed_result > 127);

		return (int) op_byte.getNumber();
	}

	public String getName() {
		return "SBC";
	}

	public void register(CommandSet cset) {
		cset.defineCommand(0xe9, this, new Immediate());
		cset.defineCommand(0xe5, this, new ZeroPage());
		cset.defineCommand(0xf5, this, new ZeroPageX());
		cset.defineCommand(0xed, this, new Absolute());
		cset.defineCommand(0xfd, this, new AbsoluteX());
		cset.defineCommand(0xf9, this, new AbsoluteY());
		cset.defineCommand(0xe1, this, new IndirectX());
		cset.defineCommand(0xf1, this, new IndirectY());
	}

}
