/*
 * A ClockHandle whose tick calls do nothing and whose getTicks always returns 0.
 */
package emulator.hardware.video.test;

import emulator.hardware.clock.ClockHandle;

public class NullClockHandle implements ClockHandle {
	@Override
	public void tick() {	}

	@Override
	public void tick(int ticks) {	}
	
	@Override
	public long getTicks() { return 0; }
}
