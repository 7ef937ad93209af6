/*
 * Checks that toString gives back the text whose bytes were put into a buffer.
 */
package emulator.unittest.util;

import emulator.util.ByteBufferReader;

import java.nio.ByteBuffer;

import org.junit.Assert;
import org.junit.Test;

public class ByteBufferReaderTest {

	@Test
	public void testToStringByteBuffer() {
		ByteBuffer buffer = ByteBuffer.allocate(10);
		buffer.clear();
		buffer.put("1234".getBytes());
		// flip limits reading to the bytes just put, so the unused capacity is not read.
		buffer.flip();
		Assert.assertEquals("1234", ByteBufferReader.toString(buffer));
	}

}
