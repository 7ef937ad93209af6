/*
 * Checks a read watch on 0x200 to 0x2ff. A read inside the range throws BusWatchException, a read
 * outside returns data, and a write inside passes.
 */
package emulator.unittest.hardware.memory;

import emulator.EmulatorException;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.DebugMemoryBlock;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class DebugMemoryReadWatchTest {
	private DebugMemoryBlock memory;

	@Before
	public void setUp() throws Exception {
		memory = new DebugMemoryBlock(0x1000);
		memory.enableReadWatch(0x200, 0x2ff, true);
	}

	@Test(expected = BusWatchException.class)
	public void testReadWatchInside() throws EmulatorException {
		memory.read(0x200);
	}

	@Test
	public void testReadWatchOutside() throws EmulatorException {
		assertEquals(0x00, memory.read(0x300));
	}

	@Test
	public void testReadWatchIgnoresWrite() throws EmulatorException {
		// This test has no assertion, so it passes only if the write throws nothing.
		memory.write(0x200, 0xaa);
	}

}
