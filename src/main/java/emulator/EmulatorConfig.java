package emulator;

/** Configures the emulator
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
public class EmulatorConfig {

  /** Constructs a new emulator configuration instance
   */
  public EmulatorConfig() {
  }

  // All options default to false, so a config made with the constructor alone runs without IEC
  // simulation, FE3 memory or port logging.
  private boolean enableIecSimulation = false;
  private boolean enableFe3Support = false;
  private boolean enablePortLogging = false;

  /** Checks if IEC simulation is requested
   *
   * @return returns {@code true} if the user requests the IEC simulation.
   * Otherwise {@code false} is returned
   */
  public boolean isEnableIecSimulation() {
    return enableIecSimulation;
  }

  /** Specifies if the system definition should include the IEC simulation
   *
   * @param enableIecSimulation {@code true} if the user requests the IEC
   * simulation, {@code false} if the IEC simulation should be bypassed
   */
  public void setEnableIecSimulation(boolean enableIecSimulation) {
    this.enableIecSimulation = enableIecSimulation;
  }

  /** Checks if emulation of the FE3 memory map is requested
   *
   * @return returns {@code true} if the user does not request the use of
   * conventional RAM. Otherwise {@code false} is returned
   */
  public boolean isEnableFe3Support() {
    // When true, VicMain uses an Fe3Memory block in place of the plain 64K block.
    return enableFe3Support;
  }

  /** Specifies if the system definition should include support for FE3 memory
   * map.
   *
   * @param enableFe3Support {@code true} if the user does not want to use
   * conventional RAM, {@code false} otherwise
   */
  public void setEnableFe3Support(boolean enableFe3Support) {
    this.enableFe3Support = enableFe3Support;
  }

  /** Checks if port logging is requested
   *
   * @return returns {@code true} if the user requests the use of logged VIA port
   * states. Otherwise {@code false} is returned
   */
  public boolean isEnablePortLogging() {
    return enablePortLogging;
  }

  /** Specifies if the system definition should log the I/O pin states of the
   * VIAs
   *
   * @param enablePortLogging {@code true} if the user requests to enable port
   * logging. Otherwise {@code false} should be passed
   */
  public void setEnablePortLogging(boolean enablePortLogging) {
    // The runEmulator methods read this once, before the chips start, so later changes do not
    // reach a running system.
    this.enablePortLogging = enablePortLogging;
  }
}
