/*
 * Checks a write watch on 0x200 to 0x2ff. A write inside the range throws BusWatchException, a
 * write outside is stored normally, and a read inside returns the initial zero.
 */
package emulator.unittest.hardware.memory;

import emulator.EmulatorException;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.DebugMemoryBlock;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class DebugMemoryWriteWatchTest {
	private DebugMemoryBlock memory;

	@Before
	public void setUp() throws Exception {
		memory = new DebugMemoryBlock(0x1000);
		memory.enableWriteWatch(0x200, 0x2ff, true);
	}

	@Test(expected = BusWatchException.class)
	public void testWriteWatchInside() throws EmulatorException {
		memory.write(0x200, 0xaa);
	}

	@Test
	public void testWriteWatchOutside() throws EmulatorException {
		memory.write(0x300, 0xaa);
		// Reading 0xaa back shows the write outside the range was actually stored, not only
		// allowed.
		assertEquals(0xaa, memory.read(0x300));
	}

	@Test
	public void testWriteWatchIgnoresReads() throws EmulatorException {
		assertEquals(0x00, memory.read(0x200));
	}

}
