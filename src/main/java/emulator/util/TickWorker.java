package emulator.util;

import emulator.hardware.clock.ClockHandle;

/**
 * Worker that is run on each tick of the emulator clock.
 *
 */
public interface TickWorker {
	/**
	 * This method will be called on each clock tick.
	 */
	public void runTick();
	
	/**
	 * Connects the worker to the clock.
	 * 
	 * @param clock Handle of the clock the worker is run by
	 */
	public void setClock(ClockHandle clock);
}
