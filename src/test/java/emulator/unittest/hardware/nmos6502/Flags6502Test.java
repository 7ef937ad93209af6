/*
 * Round-trips flag bytes through their text form and back, and expects the same number each time.
 */
package emulator.unittest.hardware.nmos6502;

import emulator.hardware.nmos6502.Flags6502;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class Flags6502Test {

	@Test
	public void testStringConversion() {
		for (int i = 0; i < 256; ++i) {
			// Bit 5 (0x20) is kept clear in every input, so the test covers only the other seven
			// bits.
			Flags6502 flags_in = new Flags6502(i & ~0x20);
			String flags_string = flags_in.toFlagString();
			Flags6502 flags_out = new Flags6502();
			flags_out.fromFlagString(flags_string);
			assertEquals(flags_in.getNumber(), flags_out.getNumber());
		}
	}

}
