/*
 * Checks that WatchWrites, wrapping a SparseMemory with the range 0xc000 to 0xffff, throws
 * BusWatchException for writes inside that range and passes writes outside it to the memory, where
 * read returns them.
 */
package emulator.unittest.hardware.debug;

import emulator.EmulatorException;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.debug.WatchWrites;
import emulator.hardware.memory.SparseMemory;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class WatchWritesTest {

	private SparseMemory memory;
	private WatchWrites watcher;

	@Before
	public void setUp() throws Exception {
		memory = new SparseMemory();
		watcher = new WatchWrites(memory, new HwWord(0xc000), new HwWord(0xffff));
	}

	@Test(expected = BusWatchException.class)
	public void testWriteWatch1() throws EmulatorException {
		// Both ends of the range count as inside, as this test and testWriteWatch3 show.
		watcher.write(0xc000, 0);
	}

	@Test(expected = BusWatchException.class)
	public void testWriteWatch2() throws EmulatorException {
		watcher.write(0xc001, 0);
	}

	@Test(expected = BusWatchException.class)
	public void testWriteWatch3() throws EmulatorException {
		watcher.write(0xffff, 0);
	}

	@Test
	public void testWriteThroughBorder() throws EmulatorException {
		// 0xbfff is one below the watched range, so the write reaches memory.
		watcher.write(0xbfff, 0xf7);
		assertEquals(0xf7, memory.read(0xbfff));
	}

	@Test
	public void testWriteThrough() throws EmulatorException {
		watcher.write(0xa000, 0xf7);
		assertEquals(0xf7, memory.read(0xa000));
	}

}
