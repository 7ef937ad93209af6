/*
 * Reads unsigned bytes from a ByteBuffer and turns all its remaining bytes into a string, one char
 * per byte.
 */
package emulator.util;

import java.nio.ByteBuffer;

/**
 * Reader for a ByteBuffer.
 *
 */
public class ByteBufferReader {

	public static int getByte(ByteBuffer buffer) {
		return ByteHelper.byteToInt(buffer.get());
	}
	
	public static String toString(ByteBuffer data) {
		String string="";
		
		while(data.hasRemaining()) {
			char ch=(char)data.get();
			string+=ch;
		}
		
		return string;
	}
	
}
