/*
 * Counts ticks for one participant and hands them to the owning clock in batches of at least
 * max_ticks. max_ticks is 1 unless set, so by default every call reports.
 */
package emulator.hardware.clock;

import emulator.util.Handle;

public class ClockHandleImplementation extends Handle implements ClockHandle {
	private int max_ticks = 1;
	private int ticks_elapsed = 0;
	// all ticks of this handle; never reset
	private long ticks_total = 0;
	private ClockImplementation clock;
	
	ClockHandleImplementation(ClockImplementation clock) {
		this.clock = clock;
	}
	
	ClockHandleImplementation(ClockImplementation clock, int max_ticks) {
		this.clock = clock;
		this.max_ticks = max_ticks;
	}
	
	public void tick() {
		tick(1);
	}
	
	public void tick(int ticks) {
		ticks_elapsed += ticks;
		ticks_total += ticks;
		
		// e.g. with max_ticks 5, the calls tick(2), tick(2) and tick(3) report 7 on the third
		// call. That report may block until the other handles catch up.
		if(ticks_elapsed >= max_ticks) {
			clock.countTicks(this, ticks_elapsed);
			ticks_elapsed = 0;
		}
	}

	/* (non-Javadoc)
	 * @see emulator.hardware.clock.ClockHandle#getTicks()
	 */
	public long getTicks() {
		return ticks_total;
	}
}
