/*
 * Gives the video chip its view of memory: each access is translated by convertAddress and passed
 * on to the wrapped bus. getMemory exposes the wrapped bus's byte array, or null when that bus is
 * not a memory block.
 */
package emulator.hardware.bus;

import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.MemoryBlockInterface;
import emulator.hardware.memory.UnmappedMemoryException;

public class VideoBus implements Bus {

	Bus bus;
	
	public VideoBus(Bus bus) {
		this.bus = bus;
	}

	/* (non-Javadoc)
	 * @see emulator.hardware.bus.Bus#read(int)
	 */
	public int read(int address) throws BusWatchException,
			UnmappedMemoryException {

		return bus.read(convertAddress(address));
	}

	/* (non-Javadoc)
	 * @see emulator.hardware.bus.Bus#write(int, int)
	 */
	public void write(int address, int data) throws BusWatchException,
			UnmappedMemoryException {

		bus.write(convertAddress(address), data);
	}
	
	public static int convertAddress(int address) {

		// Only the low 14 bits count. With bit 13 clear the address maps upward from 0x8000, e.g.
		// 0x0100 becomes 0x8100; with bit 13 set it maps from 0, e.g. 0x2100 becomes 0x0100.
		int target = address & 0x1fff;
		
		if((address & 0x2000) == 0) {
			target += 0x8000;
		}
		
		return target;
	}
	
	public byte[] getMemory() {

		byte[] mem_block = null;

		try {
			MemoryBlockInterface block = (MemoryBlockInterface)bus;
			mem_block = block.getData();
		} catch(ClassCastException exception) {
		}

		return mem_block;
	}
}
