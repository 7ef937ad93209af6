/*
 * Emulates a key matrix between one VIA's output port and its input port, plus a restore key on
 * another VIA's control bit. attachToVia or attachToPort must run before keyDown or keyUp. Each
 * output bit feeds one BitGate. Output j of gate i goes into slot i of the collector for input pin
 * j, so each input pin combines eight gates. A key press sets one gate control bit and links an
 * output bit to an input pin.
 */
package emulator.hardware.io.peripherals;

import emulator.hardware.bits.BitCollector;
import emulator.hardware.bits.BitCollectorAndStrategy;
import emulator.hardware.bits.BitGate;
import emulator.hardware.bits.SharedBit;
import emulator.hardware.io.Port6522;
import emulator.hardware.io.Via6522;

public class KeyboardMatrix {
  private BitGate gates[] = null;
  private SharedBit restore_in;
  
  public KeyboardMatrix() {
  }
  
  public void attachToVia(Via6522 via_keyboard, Via6522 via_restore) {
    attachToPort(via_keyboard.getPortB(), via_keyboard.getPortA());
    attachRestore(via_restore.getPortA());
  }

  private void attachRestore(Port6522 port)
  {
    restore_in = port.getControlBit(0);
  }

  public void attachToPort(Port6522 out_port, Port6522 in_port)
  {
    // Create the 8 input bit collectors (one for each pin of the input port)
    BitCollector[] port_inputs = new BitCollector[8];
    for (int i = 0; i < 8; i ++) {
      // There is one collector per input pin, each with eight slots and combined by
      // BitCollectorAndStrategy.
      port_inputs[i] = new BitCollector(8, in_port.getInPortBit(i), new BitCollectorAndStrategy());
    }

    gates = new BitGate[8];
    for (int i = 0; i < 8; i ++) {
      gates[i] = new BitGate(8, true);
      for (int j = 0; j < 8; j ++) {
        // Output j of gate i lands in slot i of the collector for input pin j.
        gates[i].setOutputBit(j, port_inputs[j].getBitAt(i));
        // All keys start open.
        gates[i].getControlBit(j).setValue(false);
      }
      out_port.setOutPortBit(i, gates[i]);
    }
  }
  
  public void keyDown(int row, int column) {
    // A negative row means the restore key, and column is then ignored. Restore is pulled false
    // while held. Otherwise row picks the input pin and column picks the output bit, so keyDown(2,
    // 5) sets control bit 2 of gate 5.
    if (row < 0)
      restore_in.setValue(false);
    else
      gates[column].getControlBit(row).setValue(true);
  }

  public void keyUp(int row, int column) {
    if (row < 0)
      restore_in.setValue(true);
    else
      gates[column].getControlBit(row).setValue(false);
  }
}
