package emulator.util;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Utility class to read bytes from java stream and convert them to primitive
 * integer values.
 */

public class ByteHelper {
	
	/** Read a word from a FileInputStream in little endian format. */
	public static int readWord(FileInputStream file_stream) throws IOException {
		// Little endian: the bytes $34, $12 give $1234.
		int lo=file_stream.read();
		int hi=file_stream.read();
		return lo+(hi<<8);
	}

    /** Read a word from a FileInputStream and handle it as big endian.
     * 
     * @param file_stream Data source
     * @return The word at the current position
     * @throws IOException
     */
    public static int readWordBE(FileInputStream file_stream) throws IOException {
        // Big endian: the bytes $12, $34 give $1234.
        int hi=file_stream.read();
        int lo=file_stream.read();
        return lo+(hi<<8);
    }
    
    /**
     * Converts a signed byte into an unsigned int. This is useful if we have integer storage and just want to fill the lowest byte but not sign extend from -128 to 255.
     *
     * @param b input byte value
     * @return same value but converted to int, positive value: 0-255
     */
	public static int byteToInt(byte b) {
		int result=b;
		// For example, -1 becomes 255 and -128 becomes 128. Values from 0 to 127 are unchanged.
		if(result<0)
			result+=256;
		return result;
	}
}
