/*
 * Records one compare instruction found at a location, along with the address its operand was read
 * from and a register source address. It can print itself, or splice its operand byte into a
 * 16-bit value.
 */
package emulator.analyzer.util;

import emulator.assembler.Instruction;
import emulator.hardware.HwWord;

import java.io.PrintStream;

public class CmpCommand {
	private int location;
	private Instruction instruction;
	private int operand_address;
	private int reg_source;
	private int operand;
	
	public CmpCommand(int location, Instruction instruction, int operand_address, int reg_source, int op) {
		this.location = location;
		this.instruction = instruction;
		this.operand_address = operand_address;
		this.reg_source = reg_source;
		this.operand = op;
	}
	
	public void dump(PrintStream out)
	{
		out.print("@" + new HwWord(location) + ": " + instruction.getOpcode() + " " + instruction.getOperand());
		out.print("  ($" + new HwWord(operand_address) + ") <-> (" + "$" + new HwWord(reg_source) + ")");
		out.println();
	}

	public int getRegSource() { return this.reg_source; }

	public int getLocation() { return this.location; }

	public Instruction getInstruction() { return this.instruction; }

	public int getOperandAddress() { return this.operand_address; }
	
	/**
	 * Replaces one byte of value with the stored operand. When is_low is true, the high byte is
	 * kept and the operand becomes the low byte; otherwise the low byte is kept and the operand
	 * becomes the high byte. Example: value 0x1234 with operand 0x56 gives 0x1256 when is_low is
	 * true and 0x5634 when it is false.
	 */
	public int getAddressFromOperand(int value, boolean is_low) {
		int new_value = value & (is_low ? 0xFF00 : 0x00FF);
		return (new_value | (is_low ? operand : (operand << 8)));
	}
}
