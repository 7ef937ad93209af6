/*
 * Checks the bounds of a 0x1000-byte debug memory block. Addresses 0x0000 to 0x0fff start at zero
 * and read back what was written. The first address past the end, 0x1000, throws
 * UnmappedMemoryException on both read and write. Each test builds its own block, so no state
 * carries from one test to the next.
 */
package emulator.unittest.hardware.memory;

import emulator.EmulatorException;
import emulator.hardware.memory.DebugMemoryBlock;
import emulator.hardware.memory.UnmappedMemoryException;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class DebugMemoryBlockTest {

	@Test
	public void testDebugMemoryBlockReadFirst() throws EmulatorException {
		DebugMemoryBlock memory = new DebugMemoryBlock(0x1000);
		assertEquals(0x00, memory.read(0x0000));
	}

	@Test
	public void testDebugMemoryBlockReadLast() throws EmulatorException {
		DebugMemoryBlock memory = new DebugMemoryBlock(0x1000);
		assertEquals(0x00, memory.read(0x0fff));
	}

	@Test(expected = UnmappedMemoryException.class)
	public void testDebugMemoryBlockReadOver() throws EmulatorException {
		DebugMemoryBlock memory = new DebugMemoryBlock(0x1000);
		// 0x1000 is one past the last valid index, 0x0fff, for a block of size 0x1000.
		memory.read(0x1000);
	}

	@Test
	public void testDebugMemoryBlockReadBackFirst() throws EmulatorException {
		DebugMemoryBlock memory = new DebugMemoryBlock(0x1000);
		memory.write(0x0000, 0x55);
		assertEquals(0x55, memory.read(0x0000));
	}

	@Test
	public void testDebugMemoryBlockReadBackLast() throws EmulatorException {
		DebugMemoryBlock memory = new DebugMemoryBlock(0x1000);
		memory.write(0x0fff, 0x55);
		assertEquals(0x55, memory.read(0x0fff));
	}

	@Test(expected = UnmappedMemoryException.class)
	public void testDebugMemoryBlockWriteOver() throws EmulatorException {
		DebugMemoryBlock memory = new DebugMemoryBlock(0x1000);
		// A write past the end fails the same way a read does; it is not silently dropped.
		memory.write(0x1000, 0x55);
	}

}
