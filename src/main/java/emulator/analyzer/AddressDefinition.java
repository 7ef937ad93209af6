package emulator.analyzer;

import emulator.assembler.Instruction;
import emulator.hardware.HwWord;

import java.io.PrintStream;

/**
 * This saves the position of an address usage and some details on that.
 */
public class AddressDefinition {
	/**
	 * Type codes: ZP marks a one-byte operand, ADR a two-byte operand, LOW and HIGH a byte holding
	 * one half of a pointer value.
	 */
	public static final int TYPE_ZP				= 0;
	public static final int TYPE_ADR			= 1;
	public static final int TYPE_LOW			= 2;
	public static final int TYPE_HIGH			= 3;
	
	private int type;
	private int full_address;
	private Instruction instruction;
	private int instruction_address;

	/**
	 * Set address type
	 * @param type
	 */
	public void setType(int type){
		this.type = type;
	}
	
	/**
	 * get address type
	 * @return
	 */
	public int getType(){
		return type;
	}
	
	/**
	 * Set full address
	 * @param full_address
	 */
	public void setFullAddress(int full_address){
		this.full_address = full_address;
	}
	
	/**
	 * get full address
	 * @return
	 */
	public int getFullAddress(){
		return full_address;
	}
	
	/**
	 * set the instruction definition
	 */
	public void setInstruction(Instruction instruction){
		this.instruction = instruction;
	}
	
	/**
	 * Get instruction
	 * @return
	 */
	public Instruction getInstruction(){
		return instruction;
	}
	
	/**
	 * Set address of instruction 
	 * @param instruction_address
	 */
	public void setInstructionAddress(int instruction_address){
		this.instruction_address = instruction_address;
	}
	
	/**
	 * Get address of instruction 
	 * @return
	 */
	public int getInstructionAddress(){
		return instruction_address;
	}
	
	/**
	 * Dump the definition
	 * @param out
	 * @param prefix
	 */
	public void print(PrintStream out, String prefix){
		out.print(prefix + getTypeName() + "($" + new HwWord(getFullAddress()) + ") ");
		// Without an instruction only the type and full address are written.
		if(getInstruction()!=null) {
			getInstruction().print(out," <- ", getInstructionAddress());
		}
	}
	
	/**
	 * Return definition
	 * 
	 * @param prefix
	 * @return
	 */
	public String print(String prefix){
		// Builds the same text as print(PrintStream, String), but returns it instead.
		String d = prefix + getTypeName() + "($" + new HwWord(getFullAddress()) + ") ";
		if(getInstruction()!=null) {
			d += getInstruction().print(" <- ", getInstructionAddress());
		}
		return d;
	}
	
	/**
	 * get type name
	 * @return
	 */
	public String getTypeName() {
		// Any type outside the four codes is shown as "???".
		String name = "???";
		switch(getType()) {
			case TYPE_ADR:			name = "AD"; break;
			case TYPE_HIGH:			name = "HI"; break;
			case TYPE_LOW:			name = "LO"; break;
			case TYPE_ZP:			name = "ZP"; break;
		}
		return name;
	}
}
