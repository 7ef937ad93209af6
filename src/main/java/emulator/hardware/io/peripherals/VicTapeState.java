/*
 * Runs an idle, play and record state machine for the tape. Each event returns the next state, and
 * every public method is synchronized, so the port hooks and the motor or switch events all see
 * one state. By default the base class keeps the current state and passes the signal unchanged.
 * Events that do not apply, such as record while playing or stop while idle, are therefore
 * ignored. Only idle can start play or record, and only play or record return to idle on stop.
 */
package emulator.hardware.io.peripherals;

public class VicTapeState {
  private VicTapeContents contents = new VicTapeContents();
  private StateBase       state    = new IdleState();
  
  public VicTapeTrack       getCurrentTrack() { return contents.getCurrentTrack(); }
  
  public void               addTrack(VicTapeTrack track) { contents.addTrack(track); }
  
  public VicTapeContents    getContents() { return contents; }

  public synchronized void handlePlayEvent()   { state = state.handlePlayEvent(); }
  public synchronized void handleRecordEvent() { state = state.handleRecordEvent(); }
  public synchronized void handleStopEvent()   { state = state.handleStopEvent(); }
  
  public synchronized boolean performPreReadEvent(boolean signal)   { return state.performPreReadEvent(signal); }
  public synchronized boolean performPostReadEvent(boolean signal)   { return state.performPostReadEvent(signal); }
  public synchronized boolean performPreWriteEvent(boolean signal)   { return state.performPreWriteEvent(signal); }
  public synchronized boolean performPostWriteEvent(boolean signal)   { return state.performPostWriteEvent(signal); }

  abstract class StateBase {
    StateBase handleRecordEvent()                { return this; }
    StateBase handlePlayEvent()                  { return this; }
    StateBase handleStopEvent()                  { return this; }
    boolean   performPreReadEvent(boolean signal)    { return signal; }
    boolean   performPostReadEvent(boolean signal)    { return signal; }
    boolean   performPreWriteEvent(boolean signal)    { return signal; }
    boolean   performPostWriteEvent(boolean signal)    { return signal; }
  }
  
  class IdleState extends StateBase {
    /**
     * Play starts on the current track with its counter at 0, so every start replays the track
     * from its beginning.
     */
    public StateBase handlePlayEvent() { return new PlayState(getCurrentTrack()); }
    public StateBase handleRecordEvent() { return new RecordState(); }
  }
  
  class PlayState extends StateBase {
    VicTapeTrack track = null;
    long counter       = 0;

    public PlayState(VicTapeTrack track) {
      this.track = track;
    }
    public StateBase handleStopEvent() { return new IdleState(); }
    /**
     * Each read access advances the counter and replaces the signal with the track's level at that
     * count; the first read uses count 1.
     */
    public boolean performPreReadEvent(boolean signal)    {
      counter ++;
      return track.playSignal(counter); 
    }
    public boolean performPostReadEvent(boolean signal)    { return signal; }
  }
  
  class RecordState extends StateBase {
    VicTapeTrack track = new VicTapeTrack();
    boolean  last_value = false;
    long     counter   = 0;

    /**
     * Stop stores the recording at the cursor, overwriting tracks through
     * VicTapeContents.addTrack.
     */
    public StateBase handleStopEvent() {
      addTrack(track);
      return new IdleState();
    }
    
    public boolean performPreWriteEvent(boolean signal)    {
      counter ++;
      return signal;
    }
    
    /**
     * Only level changes are stored. last_value starts false, so writes of false, false and true
     * at counts 1, 2 and 3 record a single event (3, true).
     */
    public boolean performPostWriteEvent(boolean signal)    {
      if (signal != last_value) {
        track.recordSignal(counter, signal);
        last_value = signal;
      }
      return signal;
    }
  }
}
