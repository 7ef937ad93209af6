/*
 * Unmapped-memory handler for tests that fails the running test on any read and names the address
 * in the message.
 */
package emulator.unittest.hardware.memory;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.memory.UnmappedMemoryHandler;

import static org.junit.Assert.fail;

public class UnmappedMemoryFail implements UnmappedMemoryHandler {

	@Override
	public HwByte read(HwWord address) {
		fail("Memory access at " + address + " failed.");
		// fail throws an AssertionError, so this line is never reached.
		return null;
	}

}
