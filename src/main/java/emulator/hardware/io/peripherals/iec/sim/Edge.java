package emulator.hardware.io.peripherals.iec.sim;

/**
 * A transition: while its condition holds, firing it runs the action and enters the target.
 */
public class Edge {
  private Condition condition;
  private Action action;
  private MachineState target;

  public Edge(Condition condition, Action action, MachineState target) {
    this.condition = condition;
    this.action = action;
    this.target = target;
  }

  boolean isEnabled() {
    return condition.evaluate();
  }

  /**
   * Runs the action, then enters the target.
   * 
   * @return the state entered
   */
  MachineState fire() {
    action.execute();
    target.enter();
    return target;
  }
}
