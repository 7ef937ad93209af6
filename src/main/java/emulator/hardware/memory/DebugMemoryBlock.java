/*
 * Memory block in which every address carries DebugMemoryFlags, so a debugger can stop on reads or
 * writes of chosen addresses or block writes to them. Its read and write replace the base
 * versions: each checks the address against the array length and then the flags. The enable
 * methods set flags over inclusive address ranges, and every access is synchronized on the block.
 */
package emulator.hardware.memory;

import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;

public class DebugMemoryBlock extends MemoryBlock implements DebugMemoryInterface
{

  DebugMemoryFlags flags[];
  
	public DebugMemoryBlock(int size)
	{
		super(size);
		// Create flags array
		flags = new DebugMemoryFlags[size];
		// Initialize array with debug memory flag objects
		for ( int index = 0; index < size; index++ ) {
			flags[index] = new DebugMemoryFlags();
		}
	}

	@Override
	public synchronized int read(int address) throws UnmappedMemoryException, BusWatchException
	{
		// Check address
		if ( address >= getData().length )
			throw new UnmappedMemoryException(new HwWord(address));
		// Check watch
		if ( flags[address].isReadWatch() )
			throw new BusWatchException("read", new HwWord(address) );
		// Read from the data array
		return getData()[address] & 0xFF;
	}

	/**
	 * The watch check runs before the read-only check, so a watched read-only address still
	 * throws. A write to an unwatched read-only address is dropped without any error.
	 */
	@Override
	public synchronized void write(int address, int data) throws UnmappedMemoryException, BusWatchException
	{
		// Check address
		if ( address >= getData().length )
			throw new UnmappedMemoryException(new HwWord(address));
		// Check watch
		if ( flags[address].isWriteWatch() )
			throw new BusWatchException("write", new HwWord(address) );
		// Write to the data array unless read only
		if ( !flags[address].isReadOnly() )
			getData()[address] = (byte)data;
	}
  
  /**
   * The range includes last. For example, enableReadWatch(0x10, 0x1F, true) flags 16 addresses,
   * and a first greater than last changes nothing.
   */
  @Override
  public synchronized void enableReadWatch(int first, int last, boolean enable)
  {
    for ( int i = first; i <= last; i++ )
      flags[i].setReadWatch(enable);
  }
  
  @Override
  public synchronized void enableWriteWatch(int first, int last, boolean enable)
  {
    for ( int i = first; i <= last; i++ )
      flags[i].setWriteWatch(enable);
  }
  
  @Override
  public synchronized void enableReadonly(int first, int last, boolean enable)
  {
    for ( int i = first; i <= last; i++ )
      flags[i].setReadOnly(enable);
  }

}
