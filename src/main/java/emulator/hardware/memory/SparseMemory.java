/*
 * Memory that stores only the addresses that have been written, in a hash map. Reads of any other
 * address go to a handler that can be replaced; the default handler throws
 * UnmappedMemoryException.
 */
package emulator.hardware.memory;

import emulator.hardware.HwWord;
import emulator.hardware.bus.Bus;

import java.util.HashMap;

public class SparseMemory implements Bus
{

	HashMap<Integer, Byte> map = new HashMap<Integer, Byte>();
	UnmappedMemoryHandler handler = new UnmappedMemoryThrow();

	@Override
	public int read(int address) throws UnmappedMemoryException
	{
		if (map.containsKey(address))
			return map.get(address) & 0xFF;
		else if (handler != null)
			return (int) handler.read(new HwWord(address)).getNumber();
		else
			return 0;
	}

	@Override
	public void write(int address, int data)
	{
		// Only the low 8 bits are kept and read masks with 0xFF, so writing 0x1FF reads back 0xFF.
		map.put(address, (byte)data);
	}

	/**
	 * With a null handler, reads of unwritten addresses return 0.
	 */
	public void setUnmappedHandler(UnmappedMemoryHandler new_handler)
	{
		this.handler = new_handler;
	}

}
