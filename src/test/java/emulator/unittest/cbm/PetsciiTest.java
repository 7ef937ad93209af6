/*
 * Checks that each printable ASCII character survives a round trip through asc2pet then pet2asc.
 */
package emulator.unittest.cbm;

import emulator.cbm.Petscii;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PetsciiTest {

	@Test
	public void testConversion() {
		for (char ch = 0x20; ch < 0x7f; ++ch) {
			int by = Petscii.asc2pet(ch);
			// A negative signed result is shifted into 0..255, so -1 becomes 255.
			if (by < 0) {
				by += 256;
			}
			assertEquals(ch, Petscii.pet2asc((char) by));
		}
	}
}
