/*
 * Binds the IFR register slot to the VIA; read and write pass straight to readIFR and writeIFR.
 */
package emulator.hardware.io.registers6522;

import emulator.hardware.io.Register6522;
import emulator.hardware.io.Via6522;

public class IFR implements Register6522 {

  @Override
  public int read(Via6522 via) {
    return via.readIFR();
  }

  @Override
  public void write(Via6522 via, int value) {
    via.writeIFR(value);
  }
  
}
