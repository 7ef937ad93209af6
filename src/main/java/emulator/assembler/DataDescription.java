/*
 * Describes one block of memory: its start address, how many bytes it covers, and whether it holds
 * code, plus a jump-target flag and an access counter. New blocks start as non-code data.
 */
package emulator.assembler;

public class DataDescription {
	private int address;
	private boolean is_code;
	private boolean is_jump_target;
	private int access_count;
	private int length;
	
	public DataDescription(int address, int length) {
		// The assert is checked only when assertions are enabled; otherwise a non-positive length
		// is accepted.
		assert(length > 0);
		
		this.address = address;
		this.length = length;
		this.is_code = false;
		this.is_jump_target = false;
		this.access_count = 0;
	}

	public boolean isCode() {
		return is_code;
	}

	public void setIsCode(boolean is_code) {
		this.is_code = is_code;
	}

	public boolean isJumpTarget() {
		return is_jump_target;
	}

	public void setIsJumpTarget(boolean is_jump_target) {
		this.is_jump_target = is_jump_target;
	}
	
	public int getAccessCount() {
		return access_count;
	}
	
	public void setAccessCount(int access_count) {
		this.access_count = access_count;
	}
	
	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address  = address;
	}

	public void setLength(int length) {
		assert(length > 0);
		this.length = length;
	}
	
	public int getLength() {
		return length;
	}

	/**
	 * Decodes this block through the assembler: as a single instruction at the block start when it
	 * is code, or as the whole block of raw bytes otherwise.
	 */
	public Instruction getInstruction(Assembler assembler, byte[] memory) {
		return assembler.dissambleData(memory, this);
	}
}
