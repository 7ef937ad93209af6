package emulator;

/** Represents errors that occur in context of the emulator
 */
@SuppressWarnings("unused")
public class EmulatorException extends Exception {
  /**
   * Fixed serial version so serialized instances stay compatible.
   */
  private static final long serialVersionUID = -5746207895569004792L;

  /** Constructs a new emulator exception
   *
   * @param text description of the exception
   */
  protected EmulatorException(String text) {
    super(text);

  }
}
