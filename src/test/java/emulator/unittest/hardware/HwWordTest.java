/*
 * Checks that HwWord multiplication keeps only the low 16 bits: 0xffff times 0xffff leaves 1.
 */
package emulator.unittest.hardware;

import emulator.hardware.HwNumber;
import emulator.hardware.HwWord;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HwWordTest {

	@Test
	public void testMul() {
		HwNumber w = new HwWord();
		w.setNumber(0xffff);
		w.mul(HwWord.create(0xffff));
		assertEquals(1, w.getNumber());
	}

}
