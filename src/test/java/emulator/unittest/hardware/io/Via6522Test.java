/*
 * Checks the interrupt enable register, where bit 7 of a write selects setting or clearing the
 * other bits.
 */
package emulator.unittest.hardware.io;

import emulator.hardware.io.Via6522;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class Via6522Test {

	private Via6522 via;

	@Before
	public void setUp() {
		via = new Via6522();
	}

	@Test
	public void testIER() {
		via.writeIER(127);
		assertEquals(128, via.readIER());
		via.writeIER(255);
		assertEquals(255, via.readIER());
		// 58 is 0x3a with bit 7 clear, so bits 1, 3, 4 and 5 are cleared from 0xff, leaving 0xc5
		// (197).
		via.writeIER(58);
		assertEquals(197, via.readIER());
	}
}
