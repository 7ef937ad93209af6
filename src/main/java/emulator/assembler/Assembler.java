/*
 * Disassembles 6502 machine code from a byte array into Instruction objects, all sharing one
 * SymbolTable. The range and line-count modes step through memory by each instruction's byte
 * count. The table-driven mode lets a DataDescriptionTable decide whether each block is decoded as
 * code or emitted as raw data bytes. loadSymbols fills the shared table that every later
 * Instruction and InstructionList receives.
 */
package emulator.assembler;

import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.CommandDefinition;
import emulator.hardware.nmos6502.CommandSet;
import emulator.util.MemoryPtr;

import java.io.InputStream;

public class Assembler {
	private SymbolTable symbols;
	private CommandSet commands;
	
	public Assembler()
	{
		symbols = new SymbolTable();
		commands = new CommandSet();
	}
	
	/**
	 * The range is inclusive: the last instruction may start at address_max and run past it,
	 * because each step advances by the whole instruction length.
	 */
	public InstructionList disassemble(byte[] memory, int address_min, int address_max)
	{
		InstructionList instructions = new InstructionList(symbols);
		
		int address = address_min;
		while(address <= address_max) {
			address = disassembleOneInstruction(memory, instructions, address);
		}
		
		return instructions;
	}
	
	public InstructionList disassembleLines(byte[] memory, int start_address, int line_count)
	{
		InstructionList instructions = new InstructionList(symbols);
		
		int address = start_address;
		int i = 0;
		// The 65536 bound stops at the end of the 16-bit address space, even if fewer than
		// line_count lines were produced.
		while((i < line_count) && (address < 65536)) {
			address = disassembleOneInstruction(memory, instructions, address);
			i++;
		}
		
		return instructions;
	}
	
	public InstructionList disassembleLines(DataDescriptionTable data_description_table, byte[] memory, int start_address, int line_count)
	{
		InstructionList instructions = new InstructionList(symbols);
		
		int address = start_address;
		int i = 0;
		while((i < line_count) && (address < 65536)) {
			// Looks up the block covering address. Decoding restarts at that block's own start, so
			// an address inside a block yields the whole block.
			DataDescription data = data_description_table.getDescriptionForAddress(address);
			address = dissambleData(memory, instructions, data);
			i++;
		}
		
		return instructions;
	}
	
	/**
	 * Returns the address just past what was emitted. For a code block that is after one decoded
	 * instruction; for a data block it is after the full block length.
	 */
	private int dissambleData(byte[] memory, InstructionList instructions, DataDescription description) {
		int address = description.getAddress();
		if(description.isCode()) {
			address = disassembleOneInstruction(memory, instructions, address);
		} else {
			instructions.addInstruction(address, getData(memory, address, description.getLength()));
			address += description.getLength();
		}
		
		return address;
	}
	
	/**
	 * Variant that decodes a single item without filling a list: one instruction at the block
	 * start for code, or the whole block wrapped as a data Instruction otherwise.
	 */
	public Instruction dissambleData(byte[] memory, DataDescription description) {
		if(description.isCode()) {
			return getInstruction(memory, description.getAddress());
		} else {
			return getData(memory, description.getAddress(), description.getLength());
		}
	}

	private int disassembleOneInstruction(byte[] memory, InstructionList instructions, int address) {
		Instruction instruction = getInstruction(memory, address);
		instructions.addInstruction(address, instruction);
		address += instruction.getByteCount();
		return address;
	}
	
	public void loadSymbols(InputStream input_stream, String source_name)
	{
		symbols.load(input_stream, source_name);
	}
	
	public Instruction getInstruction(byte[] memory, int address)
	{
		// The byte at address selects the command definition, and the Instruction then reads its
		// operand bytes from the same memory.
		CommandDefinition def = commands.getCommand(new HwByte(memory[address]));
		return new Instruction(new MemoryPtr(memory, address),
				def.getCommand(), def.getOperand(), symbols);
	}
	
	/**
	 * Builds a data pseudo-instruction covering length raw bytes.
	 */
	private Instruction getData(byte[] memory, int address, int length)
	{
		return new Instruction(new MemoryPtr(memory, address), length);
	}
	
	public SymbolTable getSymbols() {
		return symbols;
	}
}
