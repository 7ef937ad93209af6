package emulator.history;

/*
 * Represents one state change at a specific point in time (tick).
 */

public class BitStateChange {
    /**
     * BitStateHistory keeps entries ordered by this tick, so changing it after add can break its
     * searches.
     */
    private long tick;
    private boolean value;

    public BitStateChange(long tick, boolean value) {
        setTick(tick);
        setValue(value);
    }

    public long getTick() {
        return tick;
    }

    public void setTick(long tick) {
        this.tick = tick;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
