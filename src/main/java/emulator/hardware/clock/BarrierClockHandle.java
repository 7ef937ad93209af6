package emulator.hardware.clock;

import java.util.concurrent.BrokenBarrierException;

public class BarrierClockHandle implements ClockHandle {

	private BarrierClock _clock;

	private int _id;

	private int _ticks;
	
	public BarrierClockHandle(BarrierClock clock, int id) {
		_clock = clock;
		_id = id;
		_ticks = 0;
	}
	
	/* (non-Javadoc)
	 * @see emulator.hardware.clock.ClockHandle#tick()
	 */
	public void tick() {
		// Blocks until all handles arrive. An interrupt ends the wait with the tick uncounted and
		// stays set on the thread; a broken barrier is passed on, as the handles are out of step.
		try {
			_clock.tick(_id);
			_ticks++;
		} catch(InterruptedException exception) {
			Thread.currentThread().interrupt();
		} catch(BrokenBarrierException exception) {
			throw new IllegalStateException(exception);
		}
	}

	/* (non-Javadoc)
	 * @see emulator.hardware.clock.ClockHandle#tick(int)
	 */
	public void tick(int ticks) {
		// Zero or negative ticks do nothing.
		for(int i = 0; i < ticks; i++) {
			tick();
		}
	}
	
	/* (non-Javadoc)
	 * @see emulator.hardware.clock.ClockHandle#getTicks()
	 */
	public long getTicks() {
		return _ticks;
	}
}
