/*
 * Binds a Button to one joystick index: press drives the line false, release drives it true, and
 * getState inverts the level so true means pressed.
 */
package emulator.hardware.io.peripherals;

public class JoystickButton implements Button {
  private int index;
  private Joystick joystick;
  
  JoystickButton(int index, Joystick joystick) {
    this.index    = index;
    this.joystick = joystick;
  }
  
  public void press() { joystick.updateButton(index, false); }
  
  public void release() { joystick.updateButton(index, true); }
  
  public boolean getState() { return !joystick.getState(index); }
}
