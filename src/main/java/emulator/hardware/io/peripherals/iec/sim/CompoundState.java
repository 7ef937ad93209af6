package emulator.hardware.io.peripherals.iec.sim;

/**
 * A state holding a sub-machine. Its own edges win over the sub-machine's: they are tried first
 * on every step and leave from any inner state. Entering it resets the sub-machine, so it starts
 * again from its initial edge.
 */
public class CompoundState extends MachineState {
  private StateMachine machine;

  public CompoundState(String name, StateMachine machine) {
    super(name);
    this.machine = machine;
  }

  void enter() {
    machine.reset();
  }

  boolean stepInside() {
    return machine.step();
  }
}
