/*
 * Checks that an edge detector reads false after construction and true once after its value
 * changes to the first constructor argument.
 */
package emulator.unittest.util;

import emulator.hardware.bits.EdgeDetector;

import org.junit.Assert;
import org.junit.Test;

public class EdgeDetectorTest {

	@Test
	public void testConstructor() {
		Assert.assertFalse(new EdgeDetector(false, false).getValue());
		Assert.assertFalse(new EdgeDetector(false, true).getValue());
		Assert.assertFalse(new EdgeDetector(true, false).getValue());
		Assert.assertFalse(new EdgeDetector(true, true).getValue());
	}
	
	
	@Test
	public void testHighTriggerFromLowStart() {
		EdgeDetector detector = new EdgeDetector(true, false);
		detector.setValue(true);
		Assert.assertTrue(detector.getValue());
		// A second read returns false, so reading consumes the reported edge.
		Assert.assertFalse(detector.getValue());
		// Setting the value it already holds is no change, so nothing is reported.
		detector.setValue(true);
		Assert.assertFalse(detector.getValue());
		// Moving away from the trigger value reports nothing, but moving back to it reports an
		// edge again.
		detector.setValue(false);
		Assert.assertFalse(detector.getValue());
		detector.setValue(true);
		Assert.assertTrue(detector.getValue());
	}
	
	@Test
	public void testLowTriggerFromHighStart() {
		EdgeDetector detector = new EdgeDetector(false, true);
		detector.setValue(false);
		Assert.assertTrue(detector.getValue());
		Assert.assertFalse(detector.getValue());
		detector.setValue(false);
		Assert.assertFalse(detector.getValue());
		detector.setValue(true);
		Assert.assertFalse(detector.getValue());
		detector.setValue(false);
		Assert.assertTrue(detector.getValue());
	}

}
