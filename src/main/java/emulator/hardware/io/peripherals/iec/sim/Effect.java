package emulator.hardware.io.peripherals.iec.sim;

/**
 * One side effect of a state machine transition.
 */
public interface Effect {
  public void execute();
}
