package emulator.hardware.clock;

import java.util.Observable;

/**
 * Observers receive the new speed as the notification argument after each measurement.
 */
public class TickScales extends Observable {

	// ticks in counting interval
	private long counting_interval = 1000000;
	// time of run in nanoseconds
	private long start_time;
	// clock speed in ticks per second
	private long clock_speed = 0;
	// last tick measured
	private long last_trigger;
	// next tick to be measured
	private long next_trigger;
	
	public TickScales() {
	}

	/**
	 * Initialize the timing mechanism of this class
	 */
	public void init() {
		// Must run before measureTicks; it resets the time base and sets the first trigger at
		// 1,000,000 ticks.
		start_time = System.nanoTime();
		advanceTriggerFrom(0);
	}
	
	private void advanceTriggerFrom(long ticks) {
		last_trigger = ticks;
		next_trigger = last_trigger + counting_interval;
	}
	
	/**
	 * Measure the ticks and notify observers every now and then on new measured ticks
	 * @param ticks
	 */
	public void measureTicks(long ticks) {
		// Calls below next_trigger are ignored, so a measurement spans at least one million ticks.
		if(ticks >= next_trigger) {
			long now = System.nanoTime();
			long elapsed = now - start_time;
			// Resetting the start makes each measurement cover only the latest interval.
			start_time = now;
			// clock speed is in Herz
			setClockSpeed((long)((ticks - last_trigger) * 1000000000d / elapsed));
			advanceTriggerFrom(ticks);
		}
	}
	
	/**
	 * Set the measured clock speed in ticks per seconds and notify observers accordingly
	 * @param clock_speed
	 */
	public void setClockSpeed(long clock_speed) {
		this.clock_speed = clock_speed;
		setChanged();
		notifyObservers(clock_speed);
	}
	
	/**
	 * Return the last measured clock speed in ticks per second
	 * @return
	 */
	public long getClockSpeed() {
		return clock_speed;
	}
	
	
}
