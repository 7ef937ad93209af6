package emulator.hardware.io.peripherals.iec.sim;

import java.util.ArrayList;
import java.util.List;

/**
 * A named state with its outgoing edges, tried in the order they were added.
 */
public class MachineState {
  private String name;
  private List<Edge> edges = new ArrayList<Edge>();

  public MachineState(String name) {
    this.name = name;
  }

  /**
   * Adds an edge leaving this state.
   * 
   * @return this state, so that edges can be chained
   */
  public MachineState addEdge(Event event, Action action, MachineState target) {
    edges.add(new Edge(event, action, target));
    return this;
  }

  /**
   * @return the first edge whose condition holds, or null
   */
  Edge enabledEdge() {
    for (Edge edge : edges) {
      if (edge.isEnabled())
        return edge;
    }
    return null;
  }

  /**
   * Called when an edge enters this state.
   */
  void enter() {
  }

  /**
   * Makes one transition inside this state, if it has an inner machine.
   * 
   * @return true if a transition fired
   */
  boolean stepInside() {
    return false;
  }

  public String toString() {
    return name;
  }
}
