/*
 * Writes each byte at its address plus a fixed displacement, keeping only the low 8 bits of
 * byte_data.
 */
package emulator.analyzer.util;

public class RelocationMapper implements AddressMapper {
	int displacement;

	public RelocationMapper(int displacement) {
		this.displacement = displacement;
	}

	@Override
	public void set(byte[] memory, int address, int byte_data) {
		// Example: displacement 0x100 with address 0x20 writes memory[0x120]; a target index
		// outside the array throws.
		memory[address + displacement] = (byte)byte_data;
	}
}
