/*
 * Finds code by tracing execution paths from start addresses and recording each decoded
 * instruction in a DataDescriptionTable. It works through a worklist: each path is decoded
 * instruction by instruction until an ending instruction, the end of memory, or an exception.
 * Unvisited jump targets from the assembler's symbol table are then pushed onto the worklist. Once
 * the worklist is empty the table is reindexed, so index lookups reflect the new block layout.
 */
package emulator.assembler;

import java.util.HashSet;
import java.util.LinkedList;

public class CodeAnalyzer {
	
	private Assembler assembler;
	private DataDescriptionTable data_table;
	private byte[] memory;
	
	/**
	 * Used as a stack: pop takes from the front and new targets are pushed to the front, so
	 * targets found later are traced first. The caller's list is consumed in place.
	 */
	private LinkedList<Integer> address_list;
	private HashSet<Integer> visited_addresses;
	
	
	public CodeAnalyzer(Assembler assembler,
						DataDescriptionTable data_table,
						byte[] memory,
						LinkedList<Integer> start_addresses
						) {
		this.assembler = assembler;
		this.data_table = data_table;
		this.memory = memory;
		this.address_list = start_addresses;
		
		visited_addresses = new HashSet<Integer>();
	}
	
	public void runAnalysis() {
		while(address_list.size() > 0) {
			int start_address = address_list.pop();
			
			// Skips any address already reached, including addresses that were passed through in
			// the middle of an earlier path.
			if(visited_addresses.contains(start_address))
				continue;
			
			// An exception ends only the current path; the jump-target scan below still runs
			// afterwards.
			try {
				int address = start_address;
				
				while(address < memory.length) {
					// Marks every instruction address, not just the start addresses, so later
					// paths stop re-tracing code already covered.
					visited_addresses.add(address);
					
					Instruction instruction = assembler.getInstruction(memory, address); 
					
					registerInstruction(address, instruction);
					
					if(instruction.isEnd()) {
						break;
					}
					
					address += instruction.getByteCount();
				}
			} catch(Exception e) {
				e.getMessage();
				// a code segue to unknown address leads to invalid opcodes
				// which might throw exceptions
			}
			
			// add addresses from jump/call-targets
			for(Integer jump_dest: assembler.getSymbols().getJumpTargets()) {
				if(!visited_addresses.contains(jump_dest))
					address_list.push(jump_dest);
			}
		}

		// lets rebuild the index of the data_table
		data_table.reindex();
	}
	
	private void registerInstruction(int address, Instruction instruction) {
		data_table.insertInstruction(address, instruction);
	}
}
