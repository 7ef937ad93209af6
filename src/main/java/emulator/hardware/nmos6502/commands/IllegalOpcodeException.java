/*
 * Exception raised for an illegal opcode. The message gives the opcode and address when both are
 * supplied, and is only the plain text otherwise.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;

public class IllegalOpcodeException extends EmulatorException {

	/**
	 * Set only by the two-argument constructor. It stays null when the protected constructor is
	 * used.
	 */
	HwWord address;
	HwByte opcode;

	public IllegalOpcodeException(HwWord address, HwByte opcode) {
		super("Illegal opcode "+opcode+" at address "+address);
		this.opcode=opcode;
		this.address=address;
	}
	
	protected IllegalOpcodeException() {
		super("Illegal opcode");
	}

	private static final long serialVersionUID = -3440984583621112045L;

}
