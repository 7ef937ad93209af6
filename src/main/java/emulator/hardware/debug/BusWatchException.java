package emulator.hardware.debug;

import emulator.EmulatorException;
import emulator.hardware.HwWord;

/**
 * Raised when a watched bus access takes place; the message names the access and the address.
 */
public class BusWatchException extends EmulatorException
{
  /**
   * The watched address that was accessed.
   */
  HwWord address;

  public BusWatchException(String what, HwWord address)
  {
    super("Watch " + what + " at $" + address);
    this.address = address;
  }

  private static final long serialVersionUID = 2387209342153092111L;
}
