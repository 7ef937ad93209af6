package emulator.hardware.video.test;

import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockHandle;

import java.util.Observer;

/**
 * Clock whose handles drop every tick; releasing handles and speed observers have no effect.
 */
public class NullClock implements Clock {

	@Override
	public ClockHandle acquireHandle() {
		return new NullClockHandle();
	}

	@Override
	public void releaseHandle(ClockHandle handle) {}

	@Override
	public void addClockSpeedObserver(Observer clockSpeedObserver) {}

}
