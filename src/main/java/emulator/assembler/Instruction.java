/*
 * Represents one decoded 6502 instruction or a run of raw data bytes, holding its bytes in its own
 * array along with its mnemonic and operand text. Classification helpers test the mnemonic string.
 * Runtime operand evaluation is delegated to an OperandEval built from the operand definition.
 * Data instances use the mnemonic ".by" and never set an evaluator, so only the byte and text
 * accessors apply to them.
 */
package emulator.assembler;

import emulator.hardware.CPU;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.Operand;
import emulator.support.OperandEval;
import emulator.util.ByteHelper;
import emulator.util.MemoryPtr;

import java.io.PrintStream;

public class Instruction {
	private byte[] raw_bytes;
	private String opcode;
	private String operand;
	private OperandEval eval;
	
	public Instruction(MemoryPtr mem_ref, Command command, Operand operand, SymbolTable symbols)
	{
		this.opcode = command.getName();
		// The length is the opcode byte plus however many operand bytes the operand mode declares.
		this.raw_bytes = new byte[1 + operand.getByteCount()];
		mem_ref.get(this.raw_bytes);
		this.operand = operand.getString(mem_ref, symbols);
		this.eval = operand.getEvaluator(mem_ref);
	}
	
	public Instruction(MemoryPtr mem_ref, int data_length)
	{
		this.raw_bytes = new byte[data_length];
		mem_ref.get(this.raw_bytes);
		this.opcode = ".by";
		// For data, the operand text is the dump of all the bytes.
		this.operand = getBytes();
	}
	
	public String getBytes()
	{
		// Needs at least one byte; a zero-length data instruction throws here.
		String result = new HwByte(this.raw_bytes[0]).toString();
		for(int i=1; i<this.raw_bytes.length; i++) {
			result += " " + new HwByte(this.raw_bytes[i]).toString();
		}
		return result;
	}
	
	public String getBytesShort()
	{
		String result = new HwByte(this.raw_bytes[0]).toString();
		// Up to three bytes are shown in full. Longer runs show only bytes 0 and 1, followed by
		// "...".
		int max_i= (this.raw_bytes.length > 3) ? 2 : this.raw_bytes.length;
		for(int i=1; i<max_i; i++) {
			result += " " + new HwByte(this.raw_bytes[i]).toString();
		}
		if(max_i < this.raw_bytes.length)
			result += "...";
		return result;
	}
	
	public String getOpcode()
	{
		return this.opcode;
	}
	
	public String getOperand()
	{
		return this.operand;
	}
	
	public int getByteCount()
	{
		return this.raw_bytes.length;
	}
	
	public boolean isEnd()
	{
		// These mnemonics end a straight-line path for CodeAnalyzer. Conditional branches and JSR
		// do not, so tracing continues past them.
		return (opcode.equals("RTS") ||
				opcode.equals("JMP") ||
				opcode.equals("RTI") ||
				opcode.equals("BRK") ||
				opcode.equals("ILL"));
	}
	
	public String getOperandDetails(CPU cpu, byte[] memory)
	{
		// Data entries return null here, before reaching eval, which is never set for them.
		if(opcode.equals(".by")) return null;
		return this.eval.getDetails(cpu.getCpuState());
	}
	
	public boolean isAddressOperand()
	{
		return this.eval.isAddress();
	}
	
	public boolean isImmediate()
	{
		// Relies on immediate operand text beginning with '#'.
		return operand.startsWith("#");
	}
	
	public boolean isStore()
	{
		return opcode.equals("STA") || opcode.equals("STX") || opcode.equals("STY");
	}
	
	public boolean isLoad()
	{
		return opcode.equals("LDA") || opcode.equals("LDX") || opcode.equals("LDY");
	}
	
	public char getStoreLoadReg()
	{
		// Returns the third mnemonic letter, e.g. 'A' for STA or 'X' for LDX.
		return opcode.charAt(2);
	}
	
	public boolean isCompare()
	{
		return opcode.equals("CMP") || opcode.equals("CPX") || opcode.equals("CPY");
	}
	
	public int getOperandAddress(CPU cpu)
	{
		// In immediate mode the value is the byte after the opcode, so PC+1 is returned, taking PC
		// to point at this instruction.
		if(isImmediate())
			return cpu.getPC() + 1;
		else
			return this.eval.getAddress(cpu.getCpuState());
	}
	
	public boolean isIndirectOperand()
	{
		return this.eval.isIndirect();
	}
	
	public int getOperandValue()
	{
		// Little-endian: byte 1 is the low byte and byte 2 the high byte, so bytes 4C 00 C0 give
		// 0xC000. Returns -1 when there is no operand byte.
		int result = -1;
		if(raw_bytes.length > 1) {
			result = ByteHelper.byteToInt(raw_bytes[1]);
			if(raw_bytes.length > 2) {
				result += ByteHelper.byteToInt(raw_bytes[2]) << 8;
			}
		}
		
		return result;
	}
	
	public void print(PrintStream out, String indent, int addr)
	{
		out.print(print(indent, addr));
	}

	public String print(String indent, int addr)
	{
		// The byte dump is left-aligned and padded to 10 columns.
		return indent + "$" + new HwWord(addr) + String.format(": %-10s ", getBytes()) + getOpcode() + " " + getOperand();
	}

	public boolean isTransfer()
	{
		// Every mnemonic starting with T counts, e.g. TAX or TSX.
		return opcode.startsWith("T");
	}
	
	public Character getTargetReg()
	{
		// For a transfer like TAX, the source is the second letter (A) and the target is the third
		// (X).
		return opcode.charAt(2);
	}
	
	public Character getSourceReg()
	{
		return opcode.charAt(1);

	}
	
	public Character getCompareReg()
	{
		// CPX and CPY yield X and Y from the third letter, while the 'P' in CMP maps to A.
		return getTargetReg()=='P' ? 'A' : getTargetReg();
	}
}
