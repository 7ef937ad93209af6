package emulator.hardware.nmos6502;

public class FloatHelper {
	/**
	 * Expects at least five byte values in 0..255. fromFLPT needs a sixth for the sign.
	 */
	public static double fromMFLPT(int[] bytes) {
		// Packed format: exponent byte, then four mantissa bytes whose top bit is the sign
		int exponent = bytes[0] - 0xa0;
		double mantisse = 0;
		for (int i=1; i<5; i++) {
			mantisse = mantisse*256 + bytes[i];
		}
		int sign = 1;
		if ((bytes[1] & 0x80) != 0) {
		  sign = -1;
		} else if (bytes[0] != 0) {
		  // The top mantissa bit holds the sign. When negative, that bit is already counted in the
		  // mantissa; otherwise the leading one it stands for is added here. Exponent byte 0 is
		  // zero, which has no leading one.
		  mantisse += 0x80000000L;
		}
		return sign * mantisse * Math.pow(2, exponent);
	}
	
	public static double fromFLPT(int[] bytes) {
		// Unpacked format: exponent byte, four mantissa bytes, separate sign byte
		int exponent = bytes[0] - 0xa0;
		double mantisse = 0;
		for (int i=1; i<5; i++) {
			mantisse = mantisse*256 + bytes[i];
		}
		// Only the top bit of the sign byte matters. For example, {0xa0, 0, 0, 0, 5, 0x80} gives
		// -5.
		int sign = (bytes[5] > 0x7f) ? -1 : 1;
		return sign * mantisse * Math.pow(2, exponent);
	}
}
