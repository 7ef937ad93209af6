/*
 * Emulates a cassette deck. Listeners on the keyboard VIA's ports inject the played signal or
 * capture the written one around each port access. The motor control bit and the sense switch
 * together drive the play, record and stop events of VicTapeState. Positioning and length queries
 * delegate to VicTapeContents. attachToVia must run first, since it creates tape_state and binds
 * the bits. Both setSwitch and any change on the motor bit re-run updateState.
 */
package emulator.hardware.io.peripherals;

import emulator.hardware.bits.SharedBit;
import emulator.hardware.io.Port6522;
import emulator.hardware.io.Port6522Listener;
import emulator.hardware.io.Via6522;

import java.util.Observable;
import java.util.Observer;

public class VicTape {
  private VicTapeState tape_state;
  private SharedBit    motor_out;
  private SharedBit    switch_in;
  private boolean      do_record  = false;
  /**
   * Clock rate used to turn a track's count into time; one count is treated as one clock.
   */
  private long         clocks_per_sec = 1108404;

  public VicTape() {
  }
  
  public void attachToVia(Via6522 via_keyboard, Via6522 via_joystick) {
    tape_state = new VicTapeState();
    motor_out  = via_joystick.getPortA().getControlBit(1);
    switch_in  = via_joystick.getPortA().getInPortBit(6);
    // Read side uses port A control bit 0; write side uses port B output bit 3.
    via_keyboard.getPortA().addPortListener(new CassetteReadListener());
    via_keyboard.getPortB().addPortListener(new CassetteWriteListener());
    addMotorObserver(new MotorStateObserver());
  }
  
  public void setSwitch(boolean enable, boolean do_record) {
    switch_in.setValue(enable);
    this.do_record = do_record;
    updateState();
  }
  
  public void addMotorObserver(Observer o) { motor_out.addObserver(o); }
  
  public void rewind() { tape_state.getContents().rewind(); }
  
  public void forward() { tape_state.getContents().forward(); }
  
  public int getCurrentTrack() { return tape_state.getContents().getCurrentIndex(); }
  
  public int getTrackCount() { return tape_state.getContents().getTrackCount(); }
  
  public String getCurrentLength() {
    // Multiplies before dividing to keep millisecond precision. For example, a count of 2216808
    // gives 2000 ms, which formats as "00:02.000".
    long ms        = tape_state.getContents().getCurrentTrack().getCount() * 1000 / clocks_per_sec;
    long secs      = ms / 1000;
    long minutes   = secs / 60;
    
    ms = ms % 1000;
    secs = secs % 60;

    // Pads by prefixing zeros and keeping the last two characters, so 5 becomes "005" and then
    // "05".
    String min_str = "00"+Long.toString(minutes);
    min_str = min_str.substring(min_str.length()-2);
    
    String sec_str = "00"+Long.toString(secs);
    sec_str = sec_str.substring(sec_str.length()-2);
    
    String ms_str = "000"+Long.toString(ms);
    ms_str = ms_str.substring(ms_str.length()-3);
    
    return min_str+":"+sec_str+"."+ms_str;
  }
  
  private void updateState() {
    // Both lines are active low, so the tape runs only while the motor bit and the switch are both
    // false. do_record then picks record over play.
    boolean tape_running = !motor_out.getValue() && !switch_in.getValue();
    if (tape_running) {
      if (do_record) {
        tape_state.handleRecordEvent();
      } else {
        tape_state.handlePlayEvent();
      }
    } else {
      tape_state.handleStopEvent();
    }
  }
  
  class MotorStateObserver implements Observer {
    public void update(Observable o, Object arg) {
      updateState();
    }
  }

  class CassetteReadListener implements Port6522Listener {
    public void handlePre(Port6522 port) {
      // In play state this replaces control bit 0 with the tape signal. In every other state the
      // value passes through unchanged.
      port.getControlBit(0).setValue(tape_state.performPreReadEvent(port.getControlBit(0).getValue()));
    }
    public void handlePost(Port6522 port) {
      port.getControlBit(0).setValue(tape_state.performPostReadEvent(port.getControlBit(0).getValue()));
    }
  }
  
  class CassetteWriteListener implements Port6522Listener {
    public void handlePre(Port6522 port) {
      // In record state the pre event advances the time counter, and the post event stores any
      // level change on output bit 3.
      port.getOutPortBit(3).setValue(tape_state.performPreWriteEvent(port.getOutPortBit(3).getValue()));
    }
    public void handlePost(Port6522 port) {
      port.getOutPortBit(3).setValue(tape_state.performPostWriteEvent(port.getOutPortBit(3).getValue()));
    }
  }
}
