package emulator.hardware.debug;

import emulator.hardware.HwWord;
import emulator.hardware.bus.Bus;
import emulator.hardware.memory.UnmappedMemoryException;

/**
 * Bus in front of another bus that raises a BusWatchException for writes into the range first..last
 * (both inclusive); reads and all other writes go through.
 */
public class WatchWrites implements Bus {

	private Bus bus;
	private int first;
	private int last;

	public WatchWrites(Bus bus, HwWord first, HwWord last) {
		this.bus = bus;
		this.first = (int)first.getNumber();
		this.last = (int)last.getNumber();
	}

	@Override
	public void write(int n_address, int r_data) throws BusWatchException, UnmappedMemoryException {
		if (n_address >= first && n_address <= last) {
			throw new BusWatchException("write", new HwWord(n_address));
		}
		bus.write(n_address, r_data);
	}

	@Override
	public int read(int n_address) throws BusWatchException, UnmappedMemoryException {
		return bus.read(n_address);
	}
}
