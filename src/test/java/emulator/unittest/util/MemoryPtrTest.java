/*
 * Checks MemoryPtr reads on a five-byte array at offsets 0, 1 and 2, where byte and word operands
 * start one byte after the offset.
 */
package emulator.unittest.util;

import emulator.util.MemoryPtr;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MemoryPtrTest {

	private byte memory[];
	private MemoryPtr ptr0;
	private MemoryPtr ptr1;
	private MemoryPtr ptr2;
	
	@Before
	public void setUp() throws Exception {
		memory = new byte[] { 0x01, (byte) 0xf2, 0x03, (byte) 0xf4, 0x05 };
		ptr0 = new MemoryPtr(memory, 0);
		ptr1 = new MemoryPtr(memory, 1);
		ptr2 = new MemoryPtr(memory, 2);
	}

	@Test
	public void testGet() {
		byte[] bytes = new byte[3];

		// Copies three bytes starting at the pointer's own offset.
		ptr0.get(bytes);
		Assert.assertEquals(memory[0], bytes[0]);
		Assert.assertEquals(memory[1], bytes[1]);
		Assert.assertEquals(memory[2], bytes[2]);
		
		ptr1.get(bytes);
		Assert.assertEquals(memory[1], bytes[0]);
		Assert.assertEquals(memory[2], bytes[1]);
		Assert.assertEquals(memory[3], bytes[2]);
		
		ptr2.get(bytes);
		Assert.assertEquals(memory[2], bytes[0]);
		Assert.assertEquals(memory[3], bytes[1]);
		Assert.assertEquals(memory[4], bytes[2]);
	}

	@Test
	public void testGetWordOp() {
		// ptr0 reads bytes 1 and 2 as little endian: 0xF2 + 0x03 * 256 = 242 + 768 = 1010.
		Assert.assertEquals(1010, ptr0.getWordOp());
		Assert.assertEquals(62467, ptr1.getWordOp());
		Assert.assertEquals(1524, ptr2.getWordOp());
	}

	@Test
	public void testGetByteOp() {
		Assert.assertEquals(242, ptr0.getByteOp());
		Assert.assertEquals(3, ptr1.getByteOp());
		Assert.assertEquals(244, ptr2.getByteOp());
	}

	@Test
	public void testGetRelativeOp() {
		// ptr0's operand 242 is -14 as a signed byte, so 0 + 2 - 14 = -12; ptr1 gives 1 + 2 + 3 =
		// 6.
		Assert.assertEquals(-12, ptr0.getRelativeOp());
		Assert.assertEquals(6, ptr1.getRelativeOp());
		Assert.assertEquals(-8, ptr2.getRelativeOp());
	}

}
