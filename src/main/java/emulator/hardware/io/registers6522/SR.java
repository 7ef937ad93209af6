/*
 * Binds the SR register slot to the VIA; read and write pass straight to readSR and writeSR.
 */
package emulator.hardware.io.registers6522;

import emulator.hardware.io.Register6522;
import emulator.hardware.io.Via6522;

public class SR implements Register6522 {

  @Override
  public int read(Via6522 via) {
    return via.readSR();
  }

  @Override
  public void write(Via6522 via, int value) {
    via.writeSR(value);
  }
  
}
