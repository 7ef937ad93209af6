/*
 * Checks that sparse memory returns a written value without calling its unmapped handler, and that
 * a read of a never-written address goes to the handler, which here throws.
 */
package emulator.unittest.hardware.memory;

import emulator.hardware.memory.SparseMemory;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.memory.UnmappedMemoryThrow;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class SparseMemoryTest {

	@Test
	public void testReadInitialized() throws UnmappedMemoryException {
		SparseMemory memory = new SparseMemory();
		// UnmappedMemoryFail fails the test if this read ever reaches the handler.
		memory.setUnmappedHandler(new UnmappedMemoryFail());
		memory.write(345, 17);
		assertEquals(17, memory.read(345));
	}

	@Test(expected = UnmappedMemoryException.class)
	public void testReadUninitialized() throws UnmappedMemoryException {
		SparseMemory memory = new SparseMemory();
		memory.setUnmappedHandler(new UnmappedMemoryThrow());
		// The value 17 is never compared, because the read must throw first.
		assertEquals(17, memory.read(345));
	}

}
