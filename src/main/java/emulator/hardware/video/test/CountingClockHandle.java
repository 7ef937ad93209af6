/*
 * Forwards each tick to its CountingClock, so tick() adds 1 and tick(n) adds n. getTicks reports
 * the clock's shared total, not this handle's own share.
 */
package emulator.hardware.video.test;

import emulator.hardware.clock.ClockHandle;

public class CountingClockHandle implements ClockHandle {
	private CountingClock clock;
	
	public CountingClockHandle(CountingClock clock) {
		this.clock = clock;
	}
	
	@Override
	public void tick() {
		clock.count(1);
	}

	@Override
	public void tick(int ticks) {
		clock.count(ticks);
	}

	@Override
	public long getTicks() {
		return clock.getCounterValue();
	}
}
