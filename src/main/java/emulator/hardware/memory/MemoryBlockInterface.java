package emulator.hardware.memory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * Access to the data of a memory block and loading or saving a part of it
 * from or to a stream.
 */
public interface MemoryBlockInterface
{
	/**
	 * offset and size select the part of the data array that is loaded or saved.
	 */
	public void loadFromStream(InputStream stream, int offset, int size) throws IOException;
  
  public byte[] getData();
  
  public void saveToStream(OutputStream stream, int offset, int size) throws IOException;
  
}
