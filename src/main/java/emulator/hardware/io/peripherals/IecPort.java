/*
 * Exposes the serial bus's clock, data and attention levels, and lets the caller drive clock and
 * data.
 */
package emulator.hardware.io.peripherals;

public interface IecPort {
  public boolean getClk();
  
  public boolean getData();
  
  public boolean getAtn();
  
  public void setBusData(boolean value);
  
  public void setBusClk(boolean value);
}
