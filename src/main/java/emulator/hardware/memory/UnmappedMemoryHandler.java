/*
 * Supplies the byte read from an address that memory has not mapped, or throws.
 */
package emulator.hardware.memory;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;

public interface UnmappedMemoryHandler
{
	public HwByte read(HwWord address) throws UnmappedMemoryException;
}
