package emulator.hardware.io.peripherals.iec.sim;

/**
 * A state machine that starts before its initial edge. Each tick fires edges until none is
 * enabled, so a chain of transitions whose conditions already hold completes within one tick.
 */
public class StateMachine {
  /**
   * Bound of the transitions in one tick, against edges that keep each other enabled.
   */
  private final static int MAX_STEPS = 32;

  private Edge initial;
  private MachineState state = null;

  public StateMachine(Edge initial) {
    this.initial = initial;
  }

  /**
   * Goes back before the initial edge; the next step fires it.
   */
  public void reset() {
    state = null;
  }

  public void tick() {
    for (int i = 0; i < MAX_STEPS && step(); i++)
      ;
  }

  /**
   * Fires one edge: the initial edge, else the first enabled edge of the current state, else one
   * inside the current state.
   * 
   * @return true if a transition fired
   */
  boolean step() {
    Edge edge = (state == null) ? initial : state.enabledEdge();

    if (edge != null && edge.isEnabled()) {
      state = edge.fire();
      return true;
    }
    return (state != null) && state.stepInside();
  }
}
