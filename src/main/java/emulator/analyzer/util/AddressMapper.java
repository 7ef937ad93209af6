/*
 * Interface for writing one byte into a memory array at an address that implementations may remap.
 */
package emulator.analyzer.util;

public interface AddressMapper {
	public void set(byte[] memory, int address, int byte_data);
}
