/*
 * Emulator exception raised when an access falls outside mapped memory; it keeps the address and
 * includes it in the message.
 */
package emulator.hardware.memory;

import emulator.EmulatorException;
import emulator.hardware.HwWord;

public class UnmappedMemoryException extends EmulatorException
{

  HwWord address;
  
  public UnmappedMemoryException(HwWord address)
  {
    super("UnmappedMemory at " + address);
    this.address = address;
  }
  
  /**
   * Serial Version UID
   */
	private static final long serialVersionUID = 8918958922606879949L;

}
