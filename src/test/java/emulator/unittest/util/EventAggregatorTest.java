/*
 * Checks that an EventAggregator still runs a later event after an earlier one throws.
 */
package emulator.unittest.util;

import emulator.util.events.EventAggregator;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Test;

public class EventAggregatorTest {

	@Test
	public void testEventAfterFailingEventRuns() throws Exception {
		EventAggregator aggregator = new EventAggregator();
		CountDownLatch done = new CountDownLatch(1);
		aggregator.fire(() -> { throw new IllegalStateException(); });
		aggregator.fire(done::countDown);
		// await returns false if the second event has not counted the latch down within five
		// seconds.
		Assert.assertTrue(done.await(5, TimeUnit.SECONDS));
	}
}
