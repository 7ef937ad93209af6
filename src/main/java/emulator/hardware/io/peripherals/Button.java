/*
 * Contract for an input that can be pressed and later released.
 */
package emulator.hardware.io.peripherals;

public interface Button {
  public void press();
  
  public void release();
}
