/*
 * Maps the processor's 64K address space onto memory, the video chip, two VIAs and two expansion
 * I/O ranges. Each optional memory area has a block setting of empty, ROM or RAM. Reads of an
 * empty area return 0xFF, and writes reach only RAM areas; all other writes are dropped. Read and
 * write are synchronized. Each one checks the address, then asks getBus for the target device and
 * a device-local address. Any failure other than a bus watch is wrapped in an unmapped-memory
 * exception.
 */
package emulator.hardware.bus;

import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;

public class VicBus implements Bus {
	
	public static final int EMPTY_BLOCK = 0;
	public static final int ROM_BLOCK = 1;
	public static final int RAM_BLOCK = 2;
	
	private Bus memory;
	private Bus vic;
	private Bus via1;
	private Bus via2;
	private Bus unconnected;
	private Bus io2;
	private Bus io3;
	
	/**
	 * These are the block settings for 0x0400-0x0FFF, 0x2000-0x3FFF, 0x4000-0x5FFF, 0x6000-0x7FFF
	 * and 0xA000-0xBFFF, in field order, and all start empty.
	 */
	private int block3k;
	private int block0;
	private int block1;
	private int block2;
	private int block3;
	
	public VicBus(Bus memory, Bus vic, Bus via1, Bus via2) {
		block3k = EMPTY_BLOCK;
		block0 = EMPTY_BLOCK;
		block1 = EMPTY_BLOCK;
		block2 = EMPTY_BLOCK;
		block3 = EMPTY_BLOCK;
		this.memory = memory;
		this.vic = vic;
		this.via1 = via1;
		this.via2 = via2;
		// A single NullBus serves unset I/O ranges and any 0x9010-0x93FF address that selects
		// neither VIA.
		unconnected = new NullBus();
		io2 = unconnected;
		io3 = unconnected;
	}
	
	public void setIO2(Bus io2) {
		this.io2 = io2;
	}
	
	public void setIO3(Bus io3) {
		this.io3 = io3;
	}

	public synchronized int read(int n_address) throws BusWatchException, UnmappedMemoryException {
		
		if(isReadableAddress(n_address)) {
			
			// getBus fills this holder with the device-local address while returning the device.
			HwWord local_address = new HwWord();

			try {
				return getBus(n_address, local_address).read((int)local_address.getNumber());
			} catch(BusWatchException exception) {
				throw exception;
			} catch(Exception exception) {
				throw new UnmappedMemoryException(new HwWord(n_address));
			}
		} else {
			return 0xFF;
		}
	}
	
	public synchronized void write(int n_address, int r_data) throws BusWatchException, UnmappedMemoryException {
		
		if(isWritableAddress(n_address)) {
			
			HwWord local_address = new HwWord();
			
			try {
				getBus(n_address, local_address).write((int)local_address.getNumber(), r_data);
			} catch(BusWatchException exception) {
				throw exception;
			} catch(Exception exception) {
				throw new UnmappedMemoryException(new HwWord(n_address));
			}
		}
	}
	
	private boolean isReadableAddress(int address_word) {
		
		boolean is_readable = false;

		long address = address_word;
		
		// 0x0000-0x03FF, 0x1000-0x1FFF, 0x8000-0x9FFF and everything from 0xC000 up are always
		// readable; the other areas depend on their block setting.
		if(address < 0x8000) {
			if(address < 0x4000) {
				if(address < 0x2000) {
					if(0x0400 <= address && address < 0x1000) {
						is_readable = block3k != EMPTY_BLOCK;
					} else {
						is_readable = true;
					}
				} else {
					is_readable = block0 != EMPTY_BLOCK;
				}
			} else {
				if(address < 0x6000) {
					is_readable = block1 != EMPTY_BLOCK;
				} else {
					is_readable = block2 != EMPTY_BLOCK;
				}
			}
		} else {
			if(address < 0xC000) {
				if(address < 0xA000) {
					is_readable = true;
				} else {
					is_readable = block3 != EMPTY_BLOCK;
				}
			} else {
				is_readable = true;
			}
		}

		return is_readable;
	}
	
	private boolean isWritableAddress(int address_word) {
		
		boolean is_writable = false;

		long address = address_word;
		
		// Uses the same areas as reading, but a block must be RAM. 0x8000-0x8FFF is never
		// writable, and nothing from 0xC000 up is writable.
		if(address < 0x8000) {
			if(address < 0x4000) {
				if(address < 0x2000) {
					if(0x0400 <= address && address < 0x1000) {
						is_writable = block3k == RAM_BLOCK;
					} else {
						is_writable = true;
					}
				} else {
					is_writable = block0 == RAM_BLOCK;
				}
			} else {
				if(address < 0x6000) {
					is_writable = block1 == RAM_BLOCK;
				} else {
					is_writable = block2 == RAM_BLOCK;
				}
			}
		} else {
			if(address < 0xC000) {
				if(address < 0xA000) {
					is_writable = address >= 0x9000;
				} else {
					is_writable = block3 == RAM_BLOCK;
				}
			}
		}

		return is_writable;
	}
	
	private Bus getBus(int n_address, HwWord local_address) {
		
		Bus bus = unconnected;
		local_address.setNumber(n_address);

		// 0x9000-0x900F reaches the video chip, with the register taken from the low four bits.
		if(n_address >= 0x9000 && n_address < 0x9400) {
			if(n_address <= 0x900F) {
				local_address.setNumber(n_address & 0x000f);
				bus = vic;
			}
			else {
				// VIA #1 or VIA #2, selected by address bits 4 and 5
				local_address.setNumber(n_address & 0x000f);
				
				// e.g. 0x9110 has bit 4 set and reaches via1 register 0, while 0x9120 has only bit
				// 5 set and reaches via2 register 0. With both bits set, via1 wins; with neither,
				// the bus stays unconnected.
				if((n_address & 0x0010) != 0) {
					bus = via1;
				} else if((n_address & 0x0020) != 0) {
					bus = via2;
				}
			}
		} else if(n_address >= 0x9800 && n_address < 0x9C00) {
			bus = io2;
		} else if(n_address >= 0x9C00 && n_address < 0xA000) {
			bus = io3;
		} else {
			// Everything else, including 0x9400-0x97FF, reaches memory with the address unchanged.
			bus = memory;
		}
		
		return bus;
	}

	public int getBlock3k() {
		return block3k;
	}

	/**
	 * A value other than the three block constants makes the area readable but not writable.
	 */
	public void setBlock3k(int block3k) {
		this.block3k = block3k;
	}

	public int getBlock0() {
		return block0;
	}

	public void setBlock0(int block0) {
		this.block0 = block0;
	}

	public int getBlock1() {
		return block1;
	}

	public void setBlock1(int block1) {
		this.block1 = block1;
	}

	public int getBlock2() {
		return block2;
	}

	public void setBlock2(int block2) {
		this.block2 = block2;
	}

	public int getBlock3() {
		return block3;
	}

	public void setBlock3(int block3) {
		this.block3 = block3;
	}
}
