/*
 * Hands out and takes back tick handles, and reports measured clock speed to observers.
 */
package emulator.hardware.clock;

import java.util.Observer;

public interface Clock {

	public abstract ClockHandle acquireHandle();

	public abstract void releaseHandle(ClockHandle handle);

	public abstract void addClockSpeedObserver(Observer observer);
}
