package emulator.hardware.io.peripherals;

import java.util.LinkedList;

public class VicTapeTrack {
  /**
   * Counter of the latest event, used as the track length.
   */
  long                 max_counter = 0;
  LinkedList<SignalEvent> event_list  = new LinkedList<SignalEvent>();
  /**
   * The read position persists across plays of the same track.
   */
  int current_read_index = 0;

  public void   recordSignal(long counter, boolean signal) {
    event_list.add(new SignalEvent(counter, signal));
    if (counter > max_counter) {
      max_counter = counter;
    }
  }
  
  /**
   * Returns the signal of the first event at or after counter, or the last event's once counter
   * passes all. e.g. events 10:true and 20:false give false for 15 and true for 10. It is false
   * with no events, or while the first event is still ahead.
   */
  public boolean playSignal(long counter) {
    boolean signal = false;
    if (event_list.size() > 0) {
      // A counter behind the cached event restarts the scan from the first event, while forward
      // reads resume from the cache.
      if (event_list.get(current_read_index).getCounter() > counter) {
        current_read_index = 0;
        if (event_list.get(current_read_index).getCounter() > counter) return signal;
      }
      while ( (event_list.get(current_read_index).getCounter() < counter) && 
              (current_read_index + 1 != event_list.size())) {
        current_read_index ++;
      }
      signal = event_list.get(current_read_index).getSignal();
    }
    return signal;
  }

  public long getCount() { return max_counter; }
  
  class SignalEvent {
    private long counter;
    private boolean signal;
    
    public SignalEvent(long counter, boolean signal) {
      this.counter = counter;
      this.signal  = signal;
    }
    
    public long getCounter() { return counter; }
    public void setCounter(long counter) { this.counter = counter; }
    
    public boolean getSignal() { return signal; }
    public void setSignal(boolean signal) { this.signal = signal; }
  }
}
