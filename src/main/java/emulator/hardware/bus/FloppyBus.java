/*
 * Routes drive-side processor accesses. Addresses below 0x0800 go to the memory block. Two
 * 16-register windows, at 0x1800 and 0x1C00, go to the first and second VIA, with the register
 * picked by the low four bits. Reads at 0xC000 and above also go to memory.
 */
package emulator.hardware.bus;

import emulator.hardware.debug.BusWatchException;
import emulator.hardware.io.Via6522;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.memory.UnmappedMemoryException;

public class FloppyBus implements Bus {

	private MemoryBlock memory;
	
	private Via6522 via1;
	
	private Via6522 via2;
	
	public FloppyBus(MemoryBlock memory, Via6522 via1, Via6522 via2) {
		this.memory = memory;
		this.via1 = via1;
		this.via2 = via2;
	}

	/* (non-Javadoc)
	 * @see emulator.hardware.bus.Bus#write(int, int)
	 */
	public void write(int address, int data) throws BusWatchException,
			UnmappedMemoryException {

		// Writes at 0xC000 and above match no branch and are ignored.
		if(address < 0x0800) {
			memory.write(address, data);
		} else if(address < 0xC000) {
			if(0x1800 <= address && address < 0x1810) {
				// e.g. 0x180F & 0xf selects register 15.
				via1.write(address & 0xf, data);
			} else if(0x1C00 <= address && address < 0x1C10) {
				via2.write(address & 0xf, data);
			}
		}
	}

	/* (non-Javadoc)
	 * @see emulator.hardware.bus.Bus#read(int)
	 */
	public int read(int address) throws BusWatchException,
			UnmappedMemoryException {
		
		if(address >= 0x0800 && address < 0xC000) {
			if(0x1800 <= address && address < 0x1810) {
				return via1.read(address & 0xf);
			} else if(0x1C00 <= address && address < 0x1C10) {
				return via2.read(address & 0xf);
			} else {
				// Any other address from 0x0800 to 0xBFFF reads as its own high byte, e.g. 0x2345
				// reads 0x23.
				return (address >> 8) & 0xFF;
			}

		} else {
			return memory.read(address);
		}
	}
}
