package emulator.hardware.io.peripherals.iec.sim;

/**
 * A predicate, evaluated anew each time a state machine looks at its edges.
 */
public interface Condition {
  public boolean evaluate();
}
