/*
 * Tests BitStateHistory, a bounded sequence of BitStateChange entries, each pairing a tick with a
 * boolean state. add refuses an entry whose tick is below the previous one or whose state repeats
 * the previous one. Both index lookups return -1 when no entry qualifies, and getRange returns
 * matching entries in tick order. setUp gives each test a fresh history of capacity HISTORY_SIZE.
 * initHistory fills it with entries at ticks 1, 17, 23, 42 and 99.
 */
package emulator.unittest.history;

import static org.junit.Assert.assertEquals;

import emulator.history.BitStateChange;
import emulator.history.BitStateHistory;

import org.junit.Before;
import org.junit.Test;

public class BitStateHistoryTest {

	/**
	 * This is the capacity passed to the constructor; the overflow test adds one and a half times
	 * this many entries.
	 */
	static final int HISTORY_SIZE = 10;
	private BitStateHistory history;

	@Before
	public void setUp() throws Exception {
		history = new BitStateHistory(HISTORY_SIZE);
	}

	/**
	 * Entries must be appended in tick order, so going from tick 2 back to tick 1 makes add throw.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void testAddDecreasingTicks() {
		history.add(new BitStateChange(2, true));
		history.add(new BitStateChange(1, false));
	}

	/**
	 * Two changes in a row with the same state are refused even though the tick rises, so stored
	 * neighbours alternate between true and false.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void testAddUnchangedState() {
		history.add(new BitStateChange(1, true));
		history.add(new BitStateChange(2, true));
	}

	/**
	 * An empty history reports -1 for both lookups, here probed at the extremes 0 and
	 * Long.MAX_VALUE.
	 */
	@Test
	public void testGetGreaterOrEqualEmpty() {
		assertEquals(-1, history.getGreaterOrEqualIndex(0));
	}

	@Test
	public void testGetLessOrEqualEmpty() {
		assertEquals(-1, history.getLessOrEqualIndex(Long.MAX_VALUE));
	}

	/**
	 * With one entry at tick 42, greater-or-equal finds it for 41 and 42 but not for 43.
	 * Less-or-equal, in the next test, finds it for 42 and 43 but not for 41.
	 */
	@Test
	public void testGetGreaterOrEqualSingleEntry() {
		history.add(change42);
		assertEquals(0, history.getGreaterOrEqualIndex(41));
		assertEquals(0, history.getGreaterOrEqualIndex(42));
		assertEquals(-1, history.getGreaterOrEqualIndex(43));
	}

	@Test
	public void testGetLessOrEqualSingleEntry() {
		history.add(change42);
		assertEquals(-1, history.getLessOrEqualIndex(41));
		assertEquals(0, history.getLessOrEqualIndex(42));
		assertEquals(0, history.getLessOrEqualIndex(43));
	}

	/**
	 * A query of 7 falls between ticks 1 and 17, so it returns index 1, the first tick not below
	 * it. A query of 23 matches exactly at index 2. A query of 100 lies past the last tick, 99,
	 * and gives -1.
	 */
	@Test
	public void testGetGreaterOrEqualSequence() {
		initHistory();
		assertEquals(0, history.getGreaterOrEqualIndex(0));
		assertEquals(0, history.getGreaterOrEqualIndex(1));
		assertEquals(1, history.getGreaterOrEqualIndex(7));
		assertEquals(2, history.getGreaterOrEqualIndex(23));
		assertEquals(3, history.getGreaterOrEqualIndex(39));
		assertEquals(4, history.getGreaterOrEqualIndex(99));
		assertEquals(-1, history.getGreaterOrEqualIndex(100));
	}

	/**
	 * This mirrors the previous test: 17 returns index 1 exactly, and 43 returns index 3, since
	 * tick 42 is the last one not above it. A query of 0 lies before tick 1 and gives -1.
	 */
	@Test
	public void testGetLessOrEqualSequence() {
		initHistory();
		assertEquals(-1, history.getLessOrEqualIndex(0));
		assertEquals(0, history.getLessOrEqualIndex(1));
		assertEquals(1, history.getLessOrEqualIndex(17));
		assertEquals(2, history.getLessOrEqualIndex(23));
		assertEquals(3, history.getLessOrEqualIndex(43));
		assertEquals(4, history.getLessOrEqualIndex(99));
		assertEquals(4, history.getLessOrEqualIndex(100));
	}

	@Test
	public void testGetRangeEmptyHistory() {
		assertEquals(0, history.getRange(0L, Long.MAX_VALUE).length);
	}

	@Test
	public void testGetRangeEmpty() {
		initHistory();
		// No stored tick lies in 0..0 (the first tick is 1), in 18..22 (between 17 and 23) or from
		// 100 up (the last tick is 99). Each call therefore yields a zero-length array.
		assertEquals(0, history.getRange(0, 0).length);
		assertEquals(0, history.getRange(18, 22).length);
		assertEquals(0, history.getRange(100, Long.MAX_VALUE).length);
	}

	@Test
	public void testGetRangeFull() {
		initHistory();
		BitStateChange[] fullRange = history
				.getRange(0, Long.MAX_VALUE);
		assertEquals(5, fullRange.length);
		assertEquals(change1, fullRange[0]);
		assertEquals(change17, fullRange[1]);
		assertEquals(change23, fullRange[2]);
		assertEquals(change42, fullRange[3]);
		assertEquals(change99, fullRange[4]);
	}

	/**
	 * Range 2..50 drops tick 1, which is below the start, and tick 99, which is above the end,
	 * leaving ticks 17, 23 and 42 in order.
	 */
	@Test
	public void testGetRangePart() {
		initHistory();
		BitStateChange[] partRange = history.getRange(2, 50);
		assertEquals(3, partRange.length);
		assertEquals(change17, partRange[0]);
		assertEquals(change23, partRange[1]);
		assertEquals(change42, partRange[2]);
	}

	/**
	 * Five entries go in at ticks 7 to 19, then ten more at ticks 22 to 49, flipping the state
	 * each time so add accepts them all. Only the last HISTORY_SIZE entries are expected back, in
	 * order, so the oldest five must have been dropped.
	 */
	@Test
	public void testHistorySizeOverflow() {
		BitStateChange[] expectedHistory = new BitStateChange[HISTORY_SIZE];
		boolean state = false;
		long tick = 7;
		for (int i = 0; i < HISTORY_SIZE / 2; ++i) {
			history.add(new BitStateChange(tick, state));
			state = !state;
			tick += 3;
		}
		for (int i = 0; i < HISTORY_SIZE; ++i) {
			expectedHistory[i] = new BitStateChange(tick, state);
			history.add(expectedHistory[i]);
			state = !state;
			tick += 3;
		}
		BitStateChange[] actualHistory = history.getRange(0, Long.MAX_VALUE);
		assertEquals(expectedHistory.length, actualHistory.length);
		for (int i = 0; i < expectedHistory.length; ++i) {
			assertEquals(expectedHistory[i], actualHistory[i]);
		}
	}

	/**
	 * These fixtures have rising ticks and alternating states, so initHistory can add them in this
	 * order. JUnit builds a new test instance for each test, so they exist before setUp runs.
	 */
	private BitStateChange change1 = new BitStateChange(1, true);
	private BitStateChange change17 = new BitStateChange(17, false);
	private BitStateChange change23 = new BitStateChange(23, true);
	private BitStateChange change42 = new BitStateChange(42, false);
	private BitStateChange change99 = new BitStateChange(99, true);

	private void initHistory() {
		history.add(change1);
		history.add(change17);
		history.add(change23);
		history.add(change42);
		history.add(change99);
	}
}
