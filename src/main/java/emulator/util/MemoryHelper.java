package emulator.util;

import emulator.hardware.memory.MemoryBlockInterface;

/**
 * Little helper class to copy byte arrays into memory blocks.
 *
 */
public class MemoryHelper {
	/**
	 * Copy data to a memory block without reallocating the memory block.
	 *
	 * @param memory Target memory block.
	 * @param start Start address - just put the data somewhere into the memory block.
	 * @param data Data to put into the memory block.
	 */
	public static void putData(final MemoryBlockInterface memory, int start, byte[] data) {
		// Writes through the array returned by getData. Data that runs past its end throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < data.length; i++) {
			memory.getData()[start + i] = data[i];
		}
	}
}
