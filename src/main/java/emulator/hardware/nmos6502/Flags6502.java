/*
 * Holds the 6502 status register as a byte-sized value, with bit access inherited from HwByte and
 * named getters and setters for each flag. The BIT_ constants give bit positions and the FLAG_
 * constants the matching masks, each FLAG equal to 1 shifted left by its BIT; bit 5 has no
 * constant. Instructions read and change flags through these accessors and setNZFromValue.
 * toFlagString and fromFlagString convert to and from an eight-character text form.
 */
package emulator.hardware.nmos6502;

import emulator.hardware.HwByte;

public class Flags6502 extends HwByte {

	public static final int BIT_CARRY = 0,
							BIT_ZERO = 1,
							BIT_INTERRUPT = 2,
							BIT_DECIMAL = 3,
							BIT_BREAK = 4,
							BIT_OVERFLOW = 6,
							BIT_NEGATIVE = 7;

	public static final int FLAG_CARRY = 1,
							FLAG_ZERO = 2,
							FLAG_INTERRUPT = 4,
							FLAG_DECIMAL = 8,
							FLAG_BREAK = 16,
							FLAG_OVERFLOW = 64,
							FLAG_NEGATIVE = 128;
	
	
	public Flags6502() {
		super();
	}
	
	public Flags6502(long number) {
		super(number);
	}

	public boolean getCarry() {
		return getBit(BIT_CARRY);
	}
	
	public void setCarry(boolean value) {
		setBit(BIT_CARRY, value);
	}
	
	public boolean getZero() {
		return getBit(BIT_ZERO);
	}
	
	public void setZero(boolean value) {
		setBit(BIT_ZERO, value);
	}
	
	public boolean getInterrupt() {
		return getBit(BIT_INTERRUPT);
	}

	public void setInterrupt(boolean value) {
		setBit(BIT_INTERRUPT, value);
	}

	public boolean getDecimal() {
		return getBit(BIT_DECIMAL);
	}

	public void setDecimal(boolean value) {
		setBit(BIT_DECIMAL, value);
	}
	
	public boolean getBreak() {
		return getBit(BIT_BREAK);
	}
	
	public void setBreak(boolean value) {
		setBit(BIT_BREAK, value);
	}
	
	public boolean getOverflow() {
		return getBit(BIT_OVERFLOW);
	}
	
	public void setOverflow(boolean value) {
		setBit(BIT_OVERFLOW, value);
	}
	
	public boolean getNegative() {
		return getBit(BIT_NEGATIVE);
	}
	
	public void setNegative(boolean value) {
		setBit(BIT_NEGATIVE, value);
	}
	
	/**
	 * Z comes from isZero and N from isNegative of the result byte, so each instruction that
	 * updates N and Z calls this after computing its final result.
	 */
	public void setNZFromValue(HwByte value) {
		setBit(BIT_ZERO, value.isZero());
		setBit(BIT_NEGATIVE, value.isNegative());
	}
	
	public void setNZFromValue(int value) {
		setNZFromValue(new HwByte(value));
	}
	
	/**
	 * Letters run from bit 7 down to bit 0, with a fixed '-' where bit 5 sits and a space for each
	 * clear flag; for example, all flags set except B gives "NV- DIZC".
	 */
	public String toFlagString() {
		String flagstr="";
		flagstr += (getNegative()?"N":" ");
		flagstr += (getOverflow()?"V":" ");
		flagstr += "-";
		flagstr += (getBreak()?"B":" ");
		flagstr += (getDecimal()?"D":" ");
		flagstr += (getInterrupt()?"I":" ");
		flagstr += (getZero()?"Z":" ");
		flagstr += (getCarry()?"C":" ");
		
		return flagstr;
	}
	
	/**
	 * Clears every bit first, then sets one flag per recognized letter in either case; spaces, '-'
	 * and any other character are ignored and repeated letters do no harm, so toFlagString output
	 * reads back to the same N, V, B, D, I, Z and C, and an empty string gives 0.
	 */
	public void fromFlagString(String flagstr) {
		setNumber(0);
		for(int i = 0; i < flagstr.length(); i++) {
			switch(flagstr.charAt(i)) {
			case 'N':
			case 'n':
				setNegative(true); break;
			case 'v':
			case 'V':
				setOverflow(true); break;
			case 'b':
			case 'B':
				setBreak(true); break;
			case 'd':
			case 'D':
				setDecimal(true); break;
			case 'i':
			case 'I':
				setInterrupt(true); break;
			case 'z':
			case 'Z':
				setZero(true); break;
			case 'c':
			case 'C':
				setCarry(true); break;
			}
		}
	}
}
