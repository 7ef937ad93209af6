package emulator.hardware.clock;

public interface ClockHandle {

	/**
	 * Implementations may block the caller here to keep handles in step.
	 */
	public abstract void tick();

	public abstract void tick(int ticks);

	/**
	 * Returns the number of ticks counted on this clock handle. This number is not reset counting.
	 * @return the number of ticks counted
	 */
	public abstract long getTicks();
}
