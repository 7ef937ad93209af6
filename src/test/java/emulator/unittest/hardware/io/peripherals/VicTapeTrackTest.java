/*
 * Records a rise at 10 and a fall at 20, plays to 20, then plays from 1 again. The second play
 * must restart the track and not continue past its end.
 */
package emulator.unittest.hardware.io.peripherals;

import emulator.hardware.io.peripherals.VicTapeTrack;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VicTapeTrackTest {

	@Test
	public void testPlayTwice() {
		VicTapeTrack track = new VicTapeTrack();
		track.recordSignal(10, true);
		track.recordSignal(20, false);
		assertEquals(false, track.playSignal(1));
		assertEquals(false, track.playSignal(20));
		// the second play starts again at 1, before the first event
		assertEquals(false, track.playSignal(1));
	}
}
