/*
 * Adds a read counter and a write counter for each address to MemoryBlock. Each access bumps its
 * counter before the base class touches the byte array, and resetCounter sets both counters back
 * to zero.
 */
package emulator.hardware.memory;

import emulator.hardware.debug.BusWatchException;

import java.util.Arrays;

public class CountingMemoryBlock extends MemoryBlock
{

  int[] read_counter;
  int[] write_counter;
  
	public CountingMemoryBlock(int size)
	{
		super(size);
    // Create counter arrays
    read_counter = new int[size];
    write_counter = new int[size];
    resetCounter();
	}
  
  public void resetCounter()
  {
    Arrays.fill(read_counter, 0);
    Arrays.fill(write_counter, 0);
  }

	@Override
	public int read(int address) throws UnmappedMemoryException, BusWatchException
	{
    // Update counter
    read_counter[address]++;
		// Read from super class
    return super.read(address);
	}

	@Override
	public void write(int address, int data) throws UnmappedMemoryException, BusWatchException
	{
    // Update counter
    write_counter[address]++;
    // Write to super class
		super.write(address, data);
	}
  
  /**
   * Returns the internal array itself rather than a copy, so the caller sees later accesses and
   * any resetCounter call.
   */
  public int[] getReadCounter()
  {
    return read_counter;
  }
  
  public int[] getWriteCounter()
  {
    return write_counter;
  }
  
  /**
   * True once at least one write has reached this address since the last reset.
   */
  public boolean wasWritten(int address)
  {
    if ( write_counter[address] > 0 )
      return true;
    else
      return false;
  }

}
