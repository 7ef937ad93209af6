package emulator.hardware.memory;

import emulator.hardware.bus.Bus;
import emulator.hardware.debug.BusWatchException;
import emulator.util.ByteArrayWrapper;

import java.util.Arrays;

/**
 * <p>
 * This class implements the Bus interface for a fixed sized array.
 */
public class MemoryBlock extends ByteArrayWrapper implements Bus
{

  /**
   * The block starts zeroed. Addresses index the array directly, so an out-of-range address throws
   * ArrayIndexOutOfBoundsException rather than UnmappedMemoryException.
   */
  public MemoryBlock(int size)
  {
    super(new byte[size]);	// Allocate memory
    Arrays.fill(getData(), (byte)0);
  }

	@Override
	public int read(int address) throws UnmappedMemoryException, BusWatchException {
		// Masking turns the signed byte into 0..255, e.g. a stored -1 reads as 255.
		return getData()[address] & 0xFF;
	}

	@Override
	public void write(int address, int data) throws UnmappedMemoryException, BusWatchException {
		getData()[address] = (byte)(data & 0xFF);
	}

  
}
