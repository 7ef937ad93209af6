/*
 * Maps five joystick switches onto VIA input bits and notifies observers after every change.
 * attachToVia must run first, because it fills both arrays; until then getButton returns null and
 * the update methods fail. Index i matches the BUTTON_ constant 1 << i. A true level means
 * released and false means pressed.
 */
package emulator.hardware.io.peripherals;

import emulator.hardware.bits.SharedBit;
import emulator.hardware.io.Via6522;

import java.util.Observable;

public class Joystick extends Observable {
  SharedBit button_state[] = new SharedBit[5];
  JoystickButton button[] = new JoystickButton[5];
  
  public static final int BUTTON_FIRE  = 0x01;
  public static final int BUTTON_LEFT  = 0x02;
  public static final int BUTTON_RIGHT = 0x04;
  public static final int BUTTON_UP    = 0x08;
  public static final int BUTTON_DOWN  = 0x10;
  
  public JoystickButton getButton(int index) { return button[index]; }

  public void attachToVia(Via6522 via_keyboard, Via6522 via_joystick) {
    // Index 2 (right) is read from the keyboard VIA's port B bit 7; the other four come from the
    // joystick VIA's port A.
    button_state[0] = via_joystick.getPortA().getInPortBit(5);
    button_state[1] = via_joystick.getPortA().getInPortBit(4);
    button_state[2] = via_keyboard.getPortB().getInPortBit(7);
    button_state[3] = via_joystick.getPortA().getInPortBit(2);
    button_state[4] = via_joystick.getPortA().getInPortBit(3);
    
    // Release all buttons
    for (int i = 0; i < button.length; i++) {
      // True is the released level, so every switch starts open.
      button_state[i].setValue(true);
      button[i] = new JoystickButton(i, this);
    }
  }

  public void updatePosition(int direction) {
    for (int i = 0; i < button_state.length; i++) {
      // A set bit writes true, which is the released level. For example, 0x1F releases all five,
      // and 0x1D presses only left (index 1).
      button_state[i].setValue((direction & (1 << i)) != 0);
    }
    setChanged();
    notifyObservers();
  }

  public void updateButton(int index, boolean value) {
    /* KISS: This may register button positions as well */
    button_state[index].setValue(value);
    setChanged();
    notifyObservers();
  }

  /**
   * Returns the raw line level, so true means released.
   */
  public boolean getState(int index) { return button_state[index].getValue(); }
}
