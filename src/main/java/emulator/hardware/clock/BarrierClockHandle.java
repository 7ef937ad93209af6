package emulator.hardware.clock;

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
		// Blocks until all handles arrive. If the wait throws, the exception is swallowed and the
		// tick goes uncounted.
		try {
			_clock.tick(_id);
			_ticks++;
		} catch(Exception exception) {
			
		}
	}

	/* (non-Javadoc)
	 * @see emulator.hardware.clock.ClockHandle#tick(int)
	 */
	public void tick(int x) {
		// Zero or a negative x does nothing.
		for(int i = 0; i < x; i++) {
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
