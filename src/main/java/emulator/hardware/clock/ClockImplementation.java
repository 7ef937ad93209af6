package emulator.hardware.clock;

import java.util.Observer;

/**
 * This class is the container for all MultiThreading requirements. It will keep elapsed ticks for each handle given and is
 * the central location for ticks elapsed of all handles. Use getTicks() to retrieve the number of ticks elapsed by this 
 * clock. 
 * This implementation allows only synchronized counting of ticks.
 *
 */
public class ClockImplementation implements Clock {
	/**
	 * Static limit shared by all instances; released slots are reused, so the eleventh handle
	 * held at once overruns the array.
	 */
	private static int max_handles = 10;	// a maximum of handles supported is 10
	private static long sync_threshhold = 10; // a maximum number of ticks that one thread may take on advantage that
												// another thread may catch up and synchronize
	private TickScales tick_scales = new TickScales();
		
	// create a tick handle and an own tick handle helper for the clock
	private TickHelper helper;
	
	// a handle counting helper can hold a maximum of ten handles
	private long[] handle_ticks = null;
	private int act_handles = 0;
	
	public ClockImplementation() {
		tick_scales.init();
		
		handle_ticks = new long[max_handles];
		// The helper shares this array, so counts written here reach it; its handle count must be
		// updated on every acquire.
		helper = new TickHelper(handle_ticks, act_handles);
	}
	
	synchronized public ClockHandle acquireHandle() {
		ClockHandleImplementation clock_handle = new ClockHandleImplementation(this);
		
		// register handle in internal administration of clock, in the first released slot if any
		int new_handle_id = 0;
		while(new_handle_id < act_handles && handle_ticks[new_handle_id] >= 0)
			new_handle_id++;
		if(new_handle_id == act_handles)
			act_handles++;
		handle_ticks[new_handle_id] = 0;
		clock_handle.setHandle(new_handle_id);
		
		helper.setHandleCount(act_handles);
		
		return clock_handle;
	}

	synchronized public void releaseHandle(ClockHandle handle) {
		// -1 marks a released slot, so TickHelper skips it in min/max and rebase. Handles waiting
		// for the released one to catch up recheck against the new minimum.
		handle_ticks[((ClockHandleImplementation)handle).getHandle()] = -1;	
		helper.calcMinMax();
		notifyAll();
	}

	public long getFrequency() {
		return tick_scales.getClockSpeed();
	}

	public long getTicks() {
		// The first acquired handle's count stands for the clock's ticks and drops whenever a
		// rebase happens.
		return handle_ticks[0];
	}

	synchronized public void countTicks(ClockHandleImplementation clock_handle, int ticks_elapsed) {
		handle_ticks[clock_handle.getHandle()] += ticks_elapsed;
		helper.calcMinMax();
		
		// if tick count is approaching the maximum of the allowed long values the tick counting must be reset to lower values
		// e.g. last handle was acquired and then dies; the remaining handles may keep running; in this case the next thread
		// to execute a tick on its handle may rearrange the tick counters so that they can keep on counting
		if(helper.getMax() > Long.MAX_VALUE / 2) {
			// Rebasing subtracts the slowest count from all handles, so their differences stay the
			// same.
			helper.rebaseTicks();
		}
		
		// this clock handle has reached the tick maximum level above which a synchronization is needed; if so
		// notify all waiting threads and wait until own number falls into allowed range for synchronization
		if(helper.getMin() + sync_threshhold < handle_ticks[clock_handle.getHandle()]) {
			// Wakes waiting handles so they recheck the minimum; an interrupt ends the wait early
			// and stays set on the thread.
			notifyAll();
			try {
				while(helper.getMin() + sync_threshhold < handle_ticks[clock_handle.getHandle()]) {
					wait();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		// measure the tick speed of this processor via the tick scales (this is not clean here)
		if(clock_handle.getHandle() == 0) {
			// Only handle 0 feeds the speed measurement.
			tick_scales.measureTicks(getTicks());
		}
	}

	public void addClockSpeedObserver(Observer observer) {
		tick_scales.addObserver(observer);
	}
	
}
