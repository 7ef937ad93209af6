package emulator.hardware.io.peripherals.iec.sim;

/**
 * Holds when all of its conditions hold (AND); the conditions are evaluated in order.
 */
public class Event implements Condition {
  private Condition[] conditions;

  public Event(Condition... conditions) {
    this.conditions = conditions;
  }

  public boolean evaluate() {
    for (Condition condition : conditions) {
      if (!condition.evaluate())
        return false;
    }
    return true;
  }
}
