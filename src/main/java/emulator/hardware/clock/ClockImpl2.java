package emulator.hardware.clock;

import java.util.LinkedList;
import java.util.List;
import java.util.Observer;

/**
 * Grants ticks in rounds of syncThreshhold to every handle; a new round starts only when the last
 * active handle runs dry.
 */
public class ClockImpl2 implements Clock {

	private static final int MEASURE_TICKS_INTERVAL = 1000;
	
	// Handles owned by this clock
	private List<ClockHandleImpl2> handles = new LinkedList<ClockHandleImpl2>();

	// Number of clock handles not waiting for ticks
	private int active_handles = 0;
	
	// Ticks of complete engine
	private long system_ticks = 0;
	
	// Next tick count to be sent to observers
	private long nextMeasure = 0;
	
	private TickScales tick_scales = new TickScales();
	
	public ClockImpl2() {
		tick_scales.init();
	}
	
	/**
	 * Return a new clock handle to facilitate sync in engine
	 */
	public synchronized ClockHandle acquireHandle() {
		ClockHandleImpl2 handle = new ClockHandleImpl2(this);
		handles.add(handle);
		
		// A new handle starts active with an empty balance, so its first tick sends a request.
		active_handles++;
		
		return handle;
	}

	/**
	 * Release clock handle. Do not count this handle for later sync in engine. A handle that is
	 * still running leaves as if it ran dry, so the others get their next round without it.
	 */
	public synchronized void releaseHandle(ClockHandle handle) {
		if(handles.remove(handle))
			requestTicks((ClockHandleImpl2)handle);
	}

	/**
	 * Static, so the value is shared by every ClockImpl2.
	 */
	private static int syncThreshhold = 5;
	
	/**
	 * Returns the number of tics before all handles wait for other handles
	 */
	public synchronized int getSyncThreshhold() {
		return syncThreshhold;
	}
	
	/**
	 * Set the number of tics to control threaded synchronization of engine. This value should be 
	 * lower than maximum consume size of any single clock handle
	 */
	public synchronized void setSyncThreshhold(int threshhold) {
		syncThreshhold = threshhold;
	}

	/**
	 * Called by each clock handle when they get out of ticks. Only the last requesting
	 * clock handle will provide more tick amount. 
	 */
	public synchronized void requestTicks(ClockHandleImpl2 handle) {

		// A handle that waits already (released while waiting, or its wait was interrupted) is
		// not taken off twice.
		if(!handle.waiting) {
			handle.waiting = true;
			active_handles--;
		}
		assert active_handles >= 0;
		
		// This repeats because a grant that leaves a handle at or below zero does not make it
		// active; each round adds one threshold to system_ticks. With no handles left there is
		// nobody to grant to.
		while(active_handles == 0 && !handles.isEmpty()) {
			for(ClockHandleImpl2 handle_i : handles) {
				if(handle_i.grantTicks(syncThreshhold)) {
					handle_i.waiting = false;
					active_handles++;
				}
			}
			system_ticks += syncThreshhold;
		}
		
		// nextMeasure marks the next reporting point, e.g. after measuring at 5000 the next
		// report comes past 6000.
		if(system_ticks > nextMeasure) {
			tick_scales.measureTicks(system_ticks);
			nextMeasure = system_ticks + MEASURE_TICKS_INTERVAL;
		}
		
	}

	public long getFrequency() {
		return tick_scales.getClockSpeed();
	}

	public synchronized long getTicks() {
		return system_ticks;
	}

	public void addClockSpeedObserver(Observer observer) {
		tick_scales.addObserver(observer);
	}
	
	

}
