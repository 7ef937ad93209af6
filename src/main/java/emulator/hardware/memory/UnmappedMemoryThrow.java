/*
 * Handler for unmapped memory that never returns a value: every read throws
 * UnmappedMemoryException carrying the address.
 */
package emulator.hardware.memory;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;

public class UnmappedMemoryThrow implements UnmappedMemoryHandler
{

	@Override
	public HwByte read(final HwWord address) throws UnmappedMemoryException
	{
		throw new UnmappedMemoryException(address);
	}

}
