/*
 * Checks that five-byte MFLPT arrays and six-byte FLPT arrays decode to 28159, its negative and
 * zero, compared exactly with a delta of 0.0.
 */
package emulator.unittest.hardware.nmos6502;

import emulator.hardware.nmos6502.FloatHelper;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class FloatHelperTest {

	@Test
	public void testFromMFLPT_Plus() {
		int[] bytes = { 0x8f, 0x5b, 0xfe, 0x00, 0x00 };
		assertEquals(28159.0, FloatHelper.fromMFLPT(bytes), 0.0);
	}

	@Test
	public void testFromMFLPT_Minus() {
		// This differs from the plus case only in the top bit of the second byte (0x5b versus
		// 0xdb), which selects the sign.
		int[] bytes = { 0x8f, 0xdb, 0xfe, 0x00, 0x00 };
		assertEquals(-28159.0, FloatHelper.fromMFLPT(bytes), 0.0);
	}

	@Test
	public void testFromMFLPT_Zero() {
		assertEquals(0.0, FloatHelper.fromMFLPT(new int[] { 0, 0, 0, 0, 0 }), 0.0);
	}

	@Test
	public void testFromFLPT_Plus() {
		int[] bytes = { 0x8f, 0xdb, 0xfe, 0x00, 0x00, 0x00 };
		assertEquals(28159.0, FloatHelper.fromFLPT(bytes), 0.0);
	}

	@Test
	public void testFromFLPT_Minus() {
		// In FLPT the second byte is 0xdb in both cases, and the sign comes from the sixth byte
		// instead, 0x80 giving negative.
		int[] bytes = { 0x8f, 0xdb, 0xfe, 0x00, 0x00, 0x80  };
		assertEquals(-28159.0, FloatHelper.fromFLPT(bytes), 0.0);
	}

}
