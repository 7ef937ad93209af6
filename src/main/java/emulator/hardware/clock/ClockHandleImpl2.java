package emulator.hardware.clock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Spends a budget of granted ticks; when the budget runs out it asks the clock for more and blocks
 * until they arrive.
 */
public class ClockHandleImpl2 implements ClockHandle {

	static Logger logger = LogManager.getLogger(ClockHandleImpl2.class.getName());
	
	// Amount of ticks available for instantaneous execution
	private int ticks_avail = 0;
	
	// Reference to creating clock instance for notification
	private ClockImpl2 clock = null;
	
	// Ticks elapsed on this handle.
	// Will not be reset after work on clock; will be constantly counting.
	private long ticks_elapsed = 0;
	
	// Set by the clock while this handle is not counted as active, from its request for ticks
	// until a grant leaves it some.
	boolean waiting = false;
	
	/**
	 * Package-private constructor called from Clock class.
	 * @param clock
	 */
	ClockHandleImpl2(ClockImpl2 clock) {
		this.clock = clock;
	}
	
	/**
	 * Called from container clock instance to obtain tick amount for execution of work
	 * @param ticks_granted
	 */
	public synchronized boolean grantTicks(int ticks_granted) {
		
		// Grants add to the balance, so an overspent handle wakes only if it ends above zero: -3
		// plus 5 wakes, -7 plus 5 does not.
		ticks_avail += ticks_granted;
		
		if(ticks_avail > 0) {
			notify();
			return true;
		}
		else
			return false;
		
	}

	/**
	 * Internal method to facilitate execution of tick amounts.
	 * @param ticks_consumed
	 */
	private synchronized void consumeTicks(int ticks_consumed) {
		ticks_avail -= ticks_consumed;
		ticks_elapsed += ticks_consumed;
	}

	/**
	 * Internal method making this thread to wait for ticks available for execution
	 */
	private synchronized void waitTicksAvail() {
		// The loop survives spurious wakeups; an interrupt is logged and ends the wait, and the
		// thread keeps its interrupt flag so that it can stop.
		while(ticks_avail <= 0) {
			try {
				wait();
			} catch(InterruptedException ex) {
				logger.warn("Waiting for ticks was interrupted", ex);
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
	
	/**
	 * Internal method to check if ticks are available for work
	 * @return true - ticks available; false - no ticks available
	 */
	private synchronized boolean areTicksAvailable() {
		if(ticks_avail > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Tick for instantaneous work
	 */
	public void tick() {
		tick(1);
	}
	
	/**
	 * Consume tick amount for execution of work
	 * @param ticks_consumed
	 */
	public void tick(int ticks_consumed) {
		// Consuming first lets a large tick(n) drive the balance negative; later grants repay that
		// debt.
		consumeTicks(ticks_consumed);
		if(!areTicksAvailable()) {
			// The request must come before waiting, because it may grant this handle's own ticks,
			// and then the wait returns at once.
			clock.requestTicks(this);
			waitTicksAvail();
		}
	}
	
	/**
	 * Return ticks consumed so far (will not be reset on new ticks given)
	 * @return
	 */
	public long getTicks() {
		return ticks_elapsed;
	}
	
}
