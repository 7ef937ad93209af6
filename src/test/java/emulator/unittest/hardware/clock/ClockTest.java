package emulator.unittest.hardware.clock;

import emulator.hardware.clock.ClockHandle;
import emulator.hardware.clock.ClockImpl2;
import emulator.hardware.clock.ClockImplementation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A second thread ticks one handle while the test releases another.
 */
public class ClockTest {

	private Thread ticking(final ClockHandle handle, final int ticks) {
		Thread thread = new Thread(() -> handle.tick(ticks));
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	@Test
	public void testImpl2ReleaseRunningHandle() throws InterruptedException {
		ClockImpl2 clock = new ClockImpl2();
		ClockHandle running = clock.acquireHandle();
		ClockHandle other = clock.acquireHandle();
		Thread thread = ticking(other, 1);
		clock.releaseHandle(running);
		thread.join(2000);
		assertEquals(Thread.State.TERMINATED, thread.getState());
	}

	@Test
	public void testReleaseSlowestHandle() throws InterruptedException {
		ClockImplementation clock = new ClockImplementation();
		ClockHandle slowest = clock.acquireHandle();
		// 20 ticks ahead it waits for the slowest to catch up
		Thread thread = ticking(clock.acquireHandle(), 20);
		while (thread.getState() != Thread.State.WAITING)
			Thread.yield();
		clock.releaseHandle(slowest);
		thread.join(2000);
		assertEquals(Thread.State.TERMINATED, thread.getState());
	}

	@Test
	public void testAcquireAfterRelease() {
		ClockImplementation clock = new ClockImplementation();
		for (int i = 0; i < 11; i++)
			clock.releaseHandle(clock.acquireHandle());
	}
}
