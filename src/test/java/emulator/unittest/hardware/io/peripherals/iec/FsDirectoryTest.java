/*
 * Checks that the listing FsDirectory writes into a byte buffer is empty before any load, has
 * content after loading the working directory ".", and is empty again after unload.
 */
package emulator.unittest.hardware.io.peripherals.iec;

import emulator.hardware.io.peripherals.iec.FsDirectory;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

public class FsDirectoryTest {

	@Test
	public void testConstruction() {
		FsDirectory dir = new FsDirectory();
		ByteBuffer buffer = ByteBuffer.allocate(1000);
		dir.getDirectory(buffer);
		buffer.flip();
		assertFalse(buffer.hasRemaining());
	}

	@Test
	public void testLoadDirectory() {
		FsDirectory dir = new FsDirectory();
		dir.load(".", "");
		ByteBuffer buffer = ByteBuffer.allocate(1000);
		dir.getDirectory(buffer);
		buffer.flip();
		assertTrue(buffer.hasRemaining());
		dir.unload();
		// The buffer is reused without clear. After the first flip its position is 0, so if unload
		// leaves nothing to write, the second flip sets the limit to 0.
		dir.getDirectory(buffer);
		buffer.flip();
		assertFalse(buffer.hasRemaining());
	}

}
