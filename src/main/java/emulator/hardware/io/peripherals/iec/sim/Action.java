package emulator.hardware.io.peripherals.iec.sim;

/**
 * Runs its effects in the order given; an Action without effects does nothing.
 */
public class Action implements Effect {
  private Effect[] effects;

  public Action(Effect... effects) {
    this.effects = effects;
  }

  public void execute() {
    for (Effect effect : effects)
      effect.execute();
  }
}
