/*
 * Wires the serial bus lines into two VIAs and serves them through IecPort. attachToVia must run
 * before any getter or setter. Clock and data are sensed on the joystick VIA's port A bits 0 and 1
 * and placed on keyboard VIA control bits. ATN is backed by a new SharedBit placed on the joystick
 * VIA's port A output bit 7.
 */
package emulator.hardware.io.peripherals;

import emulator.hardware.bits.SerialBit;
import emulator.hardware.bits.SharedBit;
import emulator.hardware.io.Via6522;

public class SerialPort implements IecPort {
  private SharedBit serial_srq;
  private SerialBit serial_atn;
  private SerialBit serial_clk;
  private SerialBit serial_data;

  public SerialPort() {
  }
  
  public void attachToVia(Via6522 via_keyboard, Via6522 via_joystick) {
    serial_srq = via_keyboard.getPortB().getControlBit(0);
    serial_atn = new SerialBit(new SharedBit());
    // The SerialBit wraps the input bit that the VIA reads, and setBus* drives that bus side.
    serial_clk = new SerialBit(via_joystick.getPortA().getInPortBit(0));
    serial_data = new SerialBit(via_joystick.getPortA().getInPortBit(1));
    
    via_keyboard.getPortB().setControlBit(0, serial_srq);
    // The VIA's output bit 7 writes ATN, and getAtn reads it back.
    via_joystick.getPortA().setOutPortBit(7, serial_atn);
    via_keyboard.getPortA().setControlBit(1, serial_clk);
    via_keyboard.getPortB().setControlBit(1, serial_data);
  }
  
  public boolean getClk() { return serial_clk.getInBit(); }
  
  public boolean getData() { return serial_data.getInBit(); }

  public boolean getAtn() { return serial_atn.getInBit(); }
  
  public void setBusData(boolean value) { serial_data.setBusBit(value); }
  
  public void setBusClk(boolean value) { serial_clk.setBusBit(value); }
}
