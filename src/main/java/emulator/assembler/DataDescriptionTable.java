/*
 * Splits an address range into contiguous blocks keyed by start address, and reshapes them as code
 * instructions are discovered. insertInstruction merges the following blocks into the block at an
 * instruction's address. It then splits off any bytes before and after the instruction, leaving a
 * code block of exactly the instruction's size. A second pair of maps gives each block a
 * sequential position; only reindex rebuilds them, so index lookups must wait until reindex runs
 * after inserting.
 */
package emulator.assembler;

import java.util.HashMap;
import java.util.TreeMap;

public class DataDescriptionTable {
	private HashMap<Integer, Integer> address_to_index;
	private HashMap<Integer, Integer> index_to_address;
	private TreeMap<Integer, DataDescription> description_map;
	
	
	/**
	 * Creates blocks of initial_granularity bytes each; the last block may reach past address_max.
	 * Example: 0x1000..0x1004 with granularity 2 gives blocks at 0x1000, 0x1002 and 0x1004 with
	 * indices 0, 1 and 2.
	 */
	public DataDescriptionTable(int address_min, int address_max, int initial_granularity) {
		
		address_to_index = new HashMap<Integer, Integer>();
		index_to_address = new HashMap<Integer, Integer>();
		description_map = new TreeMap<Integer, DataDescription>();
		
		int position = 0;
		for(int i = address_min; i <= address_max; i += initial_granularity) {
			description_map.put(i, new DataDescription(i, initial_granularity));
			address_to_index.put(i, position);
			index_to_address.put(position, i);
			position++;
		}
	}
	
	/**
	 * Copies the map structure but shares the DataDescription objects with source, so a block
	 * changed here is changed there too. Synchronizing on source holds off its synchronized
	 * methods during the copy.
	 */
	public DataDescriptionTable(DataDescriptionTable source) {
		description_map =  new TreeMap<Integer, DataDescription>();
		address_to_index = new HashMap<Integer, Integer>();
		index_to_address = new HashMap<Integer, Integer>();
		
		synchronized(source) {
			for(DataDescription d: source.description_map.values()) {
				description_map.put(d.getAddress(), d);
			}
		}
		
		reindex();
	}
	
	public synchronized void reindex() {
		address_to_index.clear();
		index_to_address.clear();

		int position = 0;
		for(Integer address: description_map.keySet()) {
			address_to_index.put(address, position);
			index_to_address.put(position, address);
			position++;
		}
	}
	
	public synchronized DataDescription getDescriptionForAddress(int address) {
		// Returns the block starting at or before address. An address below the first block
		// throws, because floorEntry returns null.
		return description_map.floorEntry(address).getValue();
	}
	
	public synchronized DataDescription getDescriptionForIndex(int index) {
		// Uses the index maps, so results reflect the layout as of the last reindex.
		Integer address = index_to_address.get(index);
		return (address == null) ? null : description_map.get(address);
	}
	
	public synchronized int size() {
		return description_map.size();
	}
	
	public synchronized int getIndexForAddress(int address) {
		// Maps an address inside a block to that block's position. The block must have been
		// present at the last reindex, or unboxing the missing value throws.
		int key_address = description_map.floorKey(address);
		return address_to_index.get(key_address);
	}
	
	public synchronized void insertInstruction(int address, Instruction instruction) {
		DataDescription description = getDescriptionForAddress(address);
		
		// instruction starts inside an existing block: split off the part in front of it
		if(description.getAddress() < address) {
			// Example: 4-byte blocks at 0x10 and 0x14, and a 1-byte instruction at 0x11, give
			// prefix 1 and block_end 2.
			int prefix = address - description.getAddress();
			int block_end = instruction.getByteCount() + prefix;
			
			// Grows the block until it reaches the instruction end, so the part left after the
			// split covers the whole instruction.
			while(description.getLength() < block_end)
				growEntry(description);
			
			// After the split, description starts exactly at address.
			splitEntry(description, prefix);
		}
		
		// grow the block until it covers the whole instruction
		int block_size = instruction.getByteCount();
		// With a prefix the length is already sufficient; this loop matters when the instruction
		// starts exactly at a block start.
		while(description.getLength() < block_size)
			growEntry(description);
		
		// Continuing the example, the block is now 0x11 with 3 bytes, which is longer than 1, so
		// the else branch runs.
		if(description.getLength() == block_size) {
			description.setIsCode(true);
		} else {
			// The remainder keeps the old block object and its code flag. A new code block then
			// fills address, giving 0x10 (1 byte), 0x11 (code, 1 byte) and 0x12 (2 bytes).
			shiftEntryBegin(description, block_size);
			insertCodeBlock(address, block_size);
		}
	}
	
	// shift the entry start address, leaving a front-block
	// in the size of prefix
	public void splitEntry(DataDescription description, int prefix) {
		DataDescription front_description = new DataDescription(description.getAddress(), prefix);
		front_description.setIsCode(description.isCode());
		
		shiftEntryBegin(description, prefix);
		
		// The front block is added only after shiftEntryBegin, because that call removes the entry
		// at the old start key and would otherwise remove the front block.
		description_map.put(front_description.getAddress(), front_description);
	}
	
	public void growEntry(DataDescription description) {
		// Absorbs the next block whatever its code flag. At the last block higherEntry returns
		// null, and this throws.
		DataDescription next_description = description_map.higherEntry(description.getAddress()).getValue();
		description_map.remove(next_description.getAddress());
		description.setLength(description.getLength() + next_description.getLength());
	}
	
	/**
	 * Leaves neighbouring blocks untouched, so the caller must clear the space first, as
	 * insertInstruction does with shiftEntryBegin.
	 */
	public void insertCodeBlock(int address, int block_size) {
		DataDescription new_description = new DataDescription(address, block_size);
		new_description.setIsCode(true);
		description_map.put(address, new_description);
	}
	
	// move the entry start address forward by front_reduce, shortening the entry
	public void shiftEntryBegin(DataDescription description, int front_reduce) {
		// The entry is removed before its address changes, because the map is keyed by start
		// address.
		description_map.remove(description.getAddress());
		description.setAddress(description.getAddress() + front_reduce);
		description.setLength(description.getLength() - front_reduce);
		description_map.put(description.getAddress(), description);
	}
}
