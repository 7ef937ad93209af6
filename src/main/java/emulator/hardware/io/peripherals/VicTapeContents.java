/*
 * Holds an ordered list of tracks with a cursor. Recording overwrites tracks from the cursor
 * onward, and the cursor then sits after the new track.
 */
package emulator.hardware.io.peripherals;

import java.util.LinkedList;

public class VicTapeContents {
  private LinkedList<VicTapeTrack> track_list = new LinkedList<VicTapeTrack>();
  private int current_index = 0;
  
  public VicTapeTrack getCurrentTrack() {
    if (current_index < track_list.size())
      return track_list.get(current_index);
    // Past the end it returns an empty track with count 0.
    return new VicTapeTrack();
  }
  
  public void addTrack(VicTapeTrack track) {
    long counter = 0;
    // Removes tracks from the cursor until their counts cover the new one. Tracks [100, 50, 80]
    // with the cursor at 0 and a new count of 120 remove 100 and 50, leaving [new, 80] with the
    // cursor at 1.
    while ((counter < track.getCount()) && ( current_index < track_list.size()) ) {
      counter += track_list.get(current_index).getCount();
      track_list.remove(current_index);
    }
    track_list.add(current_index, track);
    current_index ++;
  }

  public int getCurrentIndex() { return current_index; }
  
  public int getTrackCount() { return track_list.size(); }
  
  public void rewind() { if (current_index > 0) current_index --; }
  
  public void forward() { if (current_index < track_list.size()) current_index ++; }
}
