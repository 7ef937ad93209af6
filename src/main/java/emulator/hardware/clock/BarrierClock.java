package emulator.hardware.clock;

import java.util.Observer;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * All handles meet on one CyclicBarrier per tick, so every participant advances in lockstep.
 */
public class BarrierClock implements Clock {

	private TickScales _tickScales;

	private int _cntClocks;

	private CyclicBarrier _barrier;

	private long _systemTicks;
	
	public BarrierClock() {
		_tickScales = new TickScales();
		_cntClocks = 0;
		_barrier = null;
	}
	
	/**
	 * The barrier size is fixed here, so every handle must be acquired before the start; with
	 * none, CyclicBarrier rejects zero parties.
	 */
	public void startClock() {
		_barrier = new CyclicBarrier(_cntClocks);
		_tickScales.init();
		_systemTicks = 0;
	}
	
	/* (non-Javadoc)
	 * @see emulator.hardware.clock.Clock#acquireHandle()
	 */
	public ClockHandle acquireHandle() {
		// Returns null once started.
		if(_barrier != null) {
			return null;
		} else {
			return new BarrierClockHandle(this, ++_cntClocks);
		}
	}

	/* (non-Javadoc)
	 * @see emulator.hardware.clock.Clock#releaseHandle(emulator.hardware.clock.ClockHandle)
	 */
	public void releaseHandle(ClockHandle handle) {
		// Releasing any handle drops the barrier, breaking it for the handles waiting on it;
		// startClock must then build a new one.
		if(_barrier != null) _barrier.reset();
		_barrier = null;
		_cntClocks--;
	}

	/* (non-Javadoc)
	 * @see emulator.hardware.clock.Clock#addClockSpeedObserver(java.util.Observer)
	 */
	public void addClockSpeedObserver(Observer clockSpeedObserver) {
		_tickScales.addObserver(clockSpeedObserver);
	}

	void tick(int id) throws InterruptedException, BrokenBarrierException {
		// await returns 0 only to the last handle to arrive; the others leave the count to it, so
		// each tick is counted once.
		if(_barrier.await() != 0) return;
		_systemTicks++;
		// Only every thousandth count is passed on to TickScales.
		if(_systemTicks % 1000 == 0) {
			_tickScales.measureTicks(_systemTicks);
		}
	}
	
	public long getFrequency() {
		return _tickScales.getClockSpeed();
	}

}
