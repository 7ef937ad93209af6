package emulator.util;

/**
 * Enhanced byte array as well as a reference.
 * Used to read from memory. Reading past the end of the memory block wraps around to its start.
 *
 */
public class MemoryPtr {

	private byte[] memory;
	/**
	 * The offset points at the opcode, and operands start at offset+1.
	 */
	private int offset;

	public MemoryPtr(byte[] memory, int offset) {
		this.memory = memory;
		this.offset = offset;
	}

	public void get(byte[] raws_bytes) {
		for(int i = 0; i < raws_bytes.length; ++i) {
			// The index wraps modulo the array length, so reads past the end continue at index 0.
			raws_bytes[i] = memory[(i + offset) % memory.length];
		}
	}


	public int getWordOp() {
		return (memory[(offset + 1) % memory.length] & 0xFF) +
				((memory[(offset + 2) % memory.length] & 0xFF) << 8);
	}

	public int getWordOp(final int disp) {
		return (memory[(offset + 1 + disp) % memory.length] & 0xFF) +
				((memory[(offset + 2 + disp) % memory.length] & 0xFF) << 8);
	}

	public int getByteOp() {
		return memory[(offset + 1) % memory.length] & 0xFF;

	}

	public long getByteOp(int disp) {
		return memory[(offset + 1 + disp) % memory.length] & 0xFF ;
	}

	public int getRelativeOp() {
		int jumprel = getByteOp();
		if (jumprel > 127) jumprel -= 256;
		// The target counts from the byte after the two-byte instruction. With offset $10 and
		// operand $fe, the target is $10+2-2 = $10. The result is not wrapped.
		return offset + 2 + jumprel;
	}

	public int getAddress() {
		// This is the operand position, so setAddress(a) followed by getAddress() returns a.
		return offset + 1;
	}

	public void setAddress(int address) {
		offset = address - 1;
	}
}
