/*
 * Binds the ORA2 register slot to the VIA; read and write pass straight to readORA2 and writeORA2.
 */
package emulator.hardware.io.registers6522;

import emulator.hardware.io.Register6522;
import emulator.hardware.io.Via6522;

public class ORA2 implements Register6522 {

  @Override
  public int read(Via6522 via) {
    return via.readORA2();
  }

  @Override
  public void write(Via6522 via, int value) {
    via.writeORA2(value);
  }
  
}
