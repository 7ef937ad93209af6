/*
 * Tests three clock implementations by ticking their handles on a second thread. Two tests check
 * that releasing one handle lets a thread blocked in tick on another handle finish. One test
 * repeats acquire and release. The BarrierClock tests check that two handles ticking together
 * count each tick once, and that interrupting one waiting ticker makes the other handle's tick
 * throw.
 */
package emulator.unittest.hardware.clock;

import emulator.hardware.clock.BarrierClock;
import emulator.hardware.clock.ClockHandle;
import emulator.hardware.clock.ClockImpl2;
import emulator.hardware.clock.ClockImplementation;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * A second thread ticks one handle while the test releases, interrupts or ticks another.
 */
public class ClockTest {

	/**
	 * The thread is a daemon, so a ticker left blocked cannot keep the JVM alive. It is returned
	 * so the test can join it and check its state.
	 */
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
		// Only the other handle ticks; releasing the idle one must free it. The join waits at most
		// 2000 ms, and the TERMINATED check shows the tick did not stay blocked.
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
		// Spin until the ticker is parked, so the release happens while it is blocked rather than
		// before it starts waiting.
		while (thread.getState() != Thread.State.WAITING)
			Thread.yield();
		clock.releaseHandle(slowest);
		thread.join(2000);
		assertEquals(Thread.State.TERMINATED, thread.getState());
	}

	@Test
	public void testAcquireAfterRelease() {
		ClockImplementation clock = new ClockImplementation();
		// Eleven acquire and release rounds; the test passes if none of them throws.
		for (int i = 0; i < 11; i++)
			clock.releaseHandle(clock.acquireHandle());
	}

	@Test
	public void testBarrierCountsEachTickOnce() throws Exception {
		BarrierClock clock = new BarrierClock();
		ClockHandle first = clock.acquireHandle();
		ClockHandle second = clock.acquireHandle();
		clock.startClock();
		Thread thread = ticking(first, 1000);
		second.tick(1000);
		thread.join();
		// the count only feeds the speed measurement, at 1000000 ticks; read it from its field
		Field ticks = BarrierClock.class.getDeclaredField("_systemTicks");
		ticks.setAccessible(true);
		assertEquals(1000L, ticks.get(clock));
	}

	@Test
	public void testBarrierBrokenByInterrupt() throws InterruptedException {
		BarrierClock clock = new BarrierClock();
		ClockHandle first = clock.acquireHandle();
		ClockHandle second = clock.acquireHandle();
		clock.startClock();
		Thread thread = ticking(first, 1);
		while (thread.getState() != Thread.State.WAITING)
			Thread.yield();
		// Interrupting the blocked ticker is expected to leave the clock so that the second
		// handle's next tick throws IllegalStateException.
		thread.interrupt();
		thread.join();
		assertThrows(IllegalStateException.class, second::tick);
	}
}
