package emulator.hardware.custom;

import emulator.hardware.bus.Bus;
import emulator.hardware.bus.NullBus;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.DebugMemoryBlock;
import emulator.hardware.memory.DebugMemoryInterface;
import emulator.hardware.memory.UnmappedMemoryException;

/**
 * The Final Expansion 3 cartridge with its 512K RAM. The block holds the VIC-20's 64K at
 * 0x0000-0xFFFF, followed by the cartridge RAM: 16 banks of 32K, each bank holding BLK1, BLK2,
 * BLK3 and BLK5 in this order. The memory bus maps the expansion blocks to the RAM that the two
 * registers in IO3 select; the debugger and the video chip keep seeing the base 64K.
 */
public class Fe3Memory extends DebugMemoryBlock {

	private static final int BASE_SIZE = 0x10000;
	private static final int BANK_SIZE = 0x8000;
	private static final int BANK_COUNT = 16;

	/**
	 * $9C02: mode in bits 7-5, bank in bits 4-0.
	 */
	public static final int MODE_REGISTER = 0x9C02;
	/**
	 * $9C03: one bit per block (bit 0 RAM123, bits 1-3 BLK1-3, bit 4 BLK5); 1 switches it off.
	 */
	public static final int BLOCK_REGISTER = 0x9C03;
	public static final int MODE_SUPER_RAM = 5;

	private int mode_register = 0;
	private int block_register = 0;

	private Bus memory_bus = new MemoryBus();
	private Bus io_bus = new IoBus();

	public Fe3Memory() {
		super(BASE_SIZE + BANK_COUNT * BANK_SIZE);
	}

	/**
	 * The bus the CPU sees: the base 64K, with the expansion blocks taken from the cartridge RAM
	 * while Super RAM mode switches them on.
	 */
	public Bus getMemoryBus() {
		return memory_bus;
	}

	/**
	 * The cartridge registers, for IO3 (0x9C00-0x9FFF, full addresses).
	 */
	public Bus getIoBus() {
		return io_bus;
	}

	/**
	 * Offset into the block for a CPU address: RAM123 (0x0400-0x0FFF) comes from the first bank,
	 * BLK1-3 (0x2000-0x7FFF) and BLK5 (0xA000-0xBFFF) from the selected bank; all else, and every
	 * block outside Super RAM mode or switched off, is the base 64K.
	 */
	private synchronized int getOffset(int address) {
		int block;
		int bank = mode_register & 0x1F;
		if (address >= 0x0400 && address < 0x1000) {
			block = 0;
			bank = 0;
		} else if (address >= 0x2000 && address < 0x8000) {
			block = address >> 13;
		} else if (address >= 0xA000 && address < 0xC000) {
			block = 4;
		} else {
			return address;
		}
		if ((mode_register >> 5) != MODE_SUPER_RAM || (block_register & (1 << block)) != 0) {
			return address;
		}
		if (block == 0) {
			return BASE_SIZE + address;
		}
		return BASE_SIZE + (bank % BANK_COUNT) * BANK_SIZE + (block == 4 ? 3 : block - 1) * 0x2000 + (address & 0x1FFF);
	}

	private class MemoryBus implements Bus, DebugMemoryInterface {
		@Override
		public int read(int address) throws BusWatchException, UnmappedMemoryException {
			return Fe3Memory.this.read(getOffset(address));
		}

		@Override
		public void write(int address, int data) throws BusWatchException, UnmappedMemoryException {
			Fe3Memory.this.write(getOffset(address), data);
		}

		@Override
		public void enableReadWatch(int first, int last, boolean enable) {
			Fe3Memory.this.enableReadWatch(first, last, enable);
		}

		@Override
		public void enableWriteWatch(int first, int last, boolean enable) {
			Fe3Memory.this.enableWriteWatch(first, last, enable);
		}

		@Override
		public void enableReadonly(int first, int last, boolean enable) {
			Fe3Memory.this.enableReadonly(first, last, enable);
		}
	}

	private class IoBus extends NullBus {
		@Override
		public int read(int address) {
			synchronized (Fe3Memory.this) {
				if (address == MODE_REGISTER) {
					return mode_register;
				} else if (address == BLOCK_REGISTER) {
					return block_register;
				}
			}
			return super.read(address);
		}

		@Override
		public void write(int address, int data) {
			synchronized (Fe3Memory.this) {
				if (address == MODE_REGISTER) {
					mode_register = data & 0xFF;
				} else if (address == BLOCK_REGISTER) {
					block_register = data & 0xFF;
				}
			}
		}
	}
}
