/*
 * A clock stub that sums ticks instead of pacing anything. Every acquireHandle call returns the
 * one CountingClockHandle, whose ticks feed count, so all holders add to a single counter that
 * getCounterValue reads and resetCounter clears.
 */
package emulator.hardware.video.test;

import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockHandle;

import java.util.Observer;

public class CountingClock implements Clock {
	
	private CountingClockHandle handle_instance;
	
	private int counter = 0;

	public CountingClock() {
		handle_instance = new CountingClockHandle(this);
	}
	
	@Override
	public ClockHandle acquireHandle() {
		return handle_instance;
	}

	@Override
	public void releaseHandle(ClockHandle handle) {}

	@Override
	public void addClockSpeedObserver(Observer clockSpeedObserver) {}	// Dummy
	
	public int getCounterValue() { 
		return counter;
	}
	
	void count(int ticks) {
		this.counter += ticks;
	}

	public void resetCounter() {
		counter = 0;
	}

}
