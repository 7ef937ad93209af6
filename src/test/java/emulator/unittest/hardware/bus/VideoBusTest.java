/*
 * Checks VideoBus.convertAddress over three 8 KB windows of the address it is given.
 */
package emulator.unittest.hardware.bus;

import emulator.hardware.bus.VideoBus;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class VideoBusTest {

	@Before
	public void setUp() throws Exception {
	}

	@Test
	public void testConvertAddressLow() {
		// Addresses 0x0000 to 0x1fff land at 0x8000 onward, keeping their offset.
		assertEquals(0x08000, VideoBus.convertAddress(0x0000));
		assertEquals(0x08001, VideoBus.convertAddress(0x0001));
		assertEquals(0x09fff, VideoBus.convertAddress(0x1fff));
	}

	@Test
	public void testConvertAddressHigh() {
		// The next window, 0x2000 to 0x3fff, maps down to 0x0000 onward.
		assertEquals(0x00000, VideoBus.convertAddress(0x2000));
		assertEquals(0x00001, VideoBus.convertAddress(0x2001));
		assertEquals(0x01fff, VideoBus.convertAddress(0x3fff));
	}

	@Test
	public void testConvertAddressLow2() {
		// 0x4000 to 0x5fff maps exactly like the first window.
		assertEquals(0x08000, VideoBus.convertAddress(0x4000));
		assertEquals(0x08001, VideoBus.convertAddress(0x4001));
		assertEquals(0x09fff, VideoBus.convertAddress(0x5fff));
	}
}
