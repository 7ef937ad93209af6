/*
 * Test bus whose reads return the low byte of the address. Writes are not stored; only the last
 * address, the last data and a running count are recorded.
 */
package emulator.unittest.hardware.nmos6502;

import emulator.hardware.bus.Bus;
import emulator.hardware.memory.UnmappedMemoryException;

public class MockMemory implements Bus {

	private int last_address;
	private int last_data;
	private int write_count;

	public MockMemory() {
	}

	@Override
	public int read(int address) throws UnmappedMemoryException {
		// For example, a read of 0x10cd gives 0xcd, so tests can predict fetched data from
		// addresses alone.
		return address & 0xff;
	}

	@Override
	public void write(int address, int data) {
		last_address = address;
		last_data = data;
		++write_count;
	}

	public int getLastAddress() {
		return last_address;
	}

	public int getLastData() {
		return last_data;
	}

	public int getWriteCount() {
		return write_count;
	}

}
