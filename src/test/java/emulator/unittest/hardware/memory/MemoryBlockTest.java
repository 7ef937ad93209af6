/*
 * Checks a plain 0x1000-byte memory block. Every byte starts at zero, and writes to the first,
 * second and last addresses read back without changing the bytes next to them.
 */
package emulator.unittest.hardware.memory;

import emulator.EmulatorException;
import emulator.hardware.memory.MemoryBlock;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class MemoryBlockTest {
	/**
	 * setUp and the loop both use this value, so the tested range always matches the allocated
	 * size.
	 */
	private static int memory_block_size = 0x1000;
	private MemoryBlock memory;

	@Before
	public void setUp() throws Exception {
		memory = new MemoryBlock(memory_block_size);
	}

	@Test
	public void testInitialAllZero() throws EmulatorException {
		for (int i = 0; i < memory_block_size; ++i)
			assertEquals(0x00, memory.read(i));
	}

	@Test
	public void testReadWrite() throws EmulatorException {
		memory.write(0, 0x55);
		memory.write(1, 0xaa);
		memory.write(memory_block_size - 1, 0xff);

		assertEquals(0x55, memory.read(0));
		assertEquals(0xaa, memory.read(1));
		// Addresses 2 and size - 2 sit next to written bytes and must still read zero.
		assertEquals(0x00, memory.read(2));
		assertEquals(0x00, memory.read(memory_block_size - 2));
		assertEquals(0xff, memory.read(memory_block_size - 1));
	}

}
