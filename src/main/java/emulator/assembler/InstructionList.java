/*
 * Collects disassembled instructions keyed by address in ascending order. It renders them as a
 * fixed-column listing, with labels and remarks from the shared symbol table. Adding at an address
 * already present replaces the earlier instruction.
 */
package emulator.assembler;

import emulator.hardware.HwWord;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class InstructionList {
	private SymbolTable symbols;
	private SortedMap<Integer, Instruction> instructions;
	
	public InstructionList(SymbolTable symbols)
	{
		this.symbols = symbols;
		instructions = new TreeMap<Integer, Instruction>();
	}
	
	public void addInstruction(int address, Instruction instruction)
	{
		instructions.put(address, instruction);
	}
	
	@Override
	public String toString()
	{
		String listing = "";
		for(Map.Entry<Integer, Instruction> entry: instructions.entrySet()) {
			listing += new HwWord(entry.getKey()).toString() + "  ";
			String raw_bytes = entry.getValue().getBytes() + "            ";
			// Each field is padded with spaces and then cut to a fixed width: 12 for bytes, 12 for
			// label, 5 for mnemonic and 12 for operand. Longer text is truncated.
			listing += raw_bytes.substring(0, 12);
			
			String label = symbols.getJumpLabel(entry.getKey().intValue());
			if(label != null) {
				// Labels are cut to 10 characters so the colon still fits within the 12-column
				// field.
				if (label.length() > 10) {
					label = label.substring(0, 10);
				}
				label += ":";
			} else
				label = "";
			label += "                          ";
			listing += label.substring(0, 12);
			
			String opcode = entry.getValue().getOpcode() + "      ";
			listing += opcode.substring(0, 5);
			
			String operand = entry.getValue().getOperand() + "               ";
			listing += operand.substring(0, 12);
			
			String remark = symbols.getRemark(entry.getKey());
			// Remarks are appended unpadded after a semicolon.
			if(remark != null)
				listing += " ; " + remark;
			listing += "\n";
		}
		
		return listing;
	}
	
	public int getByteCount() {
		int byte_count = 0;
		
		for(Map.Entry<Integer, Instruction> entry: instructions.entrySet()) {
			byte_count += entry.getValue().getByteCount();
		}
		
		return byte_count;
	}
	
	public int getCount() {
		return instructions.size();
	}
	
	public int getAddress(int index) {
		// The index follows ascending address order. Each call builds a full array, so looping
		// over every index costs quadratic time.
		return ((Integer)(instructions.keySet().toArray())[index]).intValue();
	}
	
	public Instruction getInstruction(int index) {
		return ((Instruction)(instructions.values().toArray())[index]);
	}
}
