/*
 * Contract for an addressable device: read or write one data value at an integer address, either
 * of which may throw a bus-watch or unmapped-memory exception.
 */
package emulator.hardware.bus;

import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;

public interface Bus {

	void write(int n_address, int r_data) throws BusWatchException, UnmappedMemoryException;

	int read(int n_address) throws BusWatchException, UnmappedMemoryException;
}
