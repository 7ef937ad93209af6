/*
 * Exercises HwByte as an unsigned 8-bit register: each test builds a fresh value, changes it in
 * place through arithmetic, bitwise, shift or bit calls, and reads it back with getNumber,
 * expecting results taken modulo 256 and comparisons made on the unsigned value.
 */
package emulator.unittest.hardware;

import emulator.hardware.HwByte;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HwByteTest {

	@Test
	public void testInit() {
		HwByte b = new HwByte();
		assertEquals(0, b.getNumber());
	}

	@Test
	public void testAdd() {
		HwByte b = new HwByte();
		b.add(HwByte.create(127));
		assertEquals(127, b.getNumber());
		// 127 plus 128 is 255, the top of the range; adding 1 more wraps to 0.
		b.add(HwByte.create(128));
		assertEquals(255, b.getNumber());
		b.add(HwByte.create(1));
		assertEquals(0, b.getNumber());
	}

	@Test
	public void testSub() {
		HwByte b = new HwByte();
		// Subtracting from 0 wraps: 0 minus 127 gives 256 minus 127, which is 129; then 129 minus
		// 128 is 1.
		b.sub(HwByte.create(127));
		assertEquals(129, b.getNumber());
		b.sub(HwByte.create(128));
		assertEquals(1, b.getNumber());
		b.sub(HwByte.create(1));
		assertEquals(0, b.getNumber());
	}

	@Test
	public void testMul() {
		HwByte b = new HwByte();
		b.mul(HwByte.create(1));
		assertEquals(0, b.getNumber());
		b.setNumber(0x015);
		b.mul(HwByte.create(0));
		assertEquals(0, b.getNumber());
		b.setNumber(0x015);
		// 0x15 times 3 is 0x3f (63); 63 times 16 is 1008, whose low byte is 240.
		b.mul(HwByte.create(3));
		assertEquals(0x03f, b.getNumber());
		b.mul(HwByte.create(16));
		assertEquals(240, b.getNumber());
	}

	@Test
	public void testDiv() {
		HwByte b = new HwByte();
		b.div(HwByte.create(1));
		assertEquals(0, b.getNumber());
		b.setNumber(0xa5);
		// Division truncates: 0xa5 (165) over 0x3e (62) is 2, then 2 over 2 is 1 and 1 over 2 is
		// 0.
		b.div(HwByte.create(0x3e));
		assertEquals(2, b.getNumber());
		b.div(HwByte.create(2));
		assertEquals(1, b.getNumber());
		b.div(HwByte.create(2));
		assertEquals(0, b.getNumber());
	}

	/**
	 * Dividing by zero must throw, so the assertion after the div call is never reached.
	 */
	@Test(expected = ArithmeticException.class)
	public void testDivZero() {
		HwByte b = new HwByte();
		b.setNumber(0x015);
		b.div(HwByte.create(0));
		assertEquals(0, b.getNumber());
	}

	@Test
	public void testNot() {
		HwByte b = new HwByte();
		b.not();
		assertEquals(0xff, b.getNumber());
	}

	@Test
	public void testAnd() {
		HwByte b = new HwByte();
		b.setNumber(0x03e);
		// 0x3e and 0x11 share only bit 4, giving 0x10; the or and xor tests reuse these operands
		// and expect 0x3f and 0x2f.
		b.and(HwByte.create(0x011));
		assertEquals(0x010, b.getNumber());
	}

	@Test
	public void testOr() {
		HwByte b = new HwByte();
		b.setNumber(0x03e);
		b.or(HwByte.create(0x011));
		assertEquals(0x03f, b.getNumber());
	}

	@Test
	public void testXor() {
		HwByte b = new HwByte();
		b.setNumber(0x03e);
		b.xor(HwByte.create(0x011));
		assertEquals(0x02f, b.getNumber());
	}

	@Test
	public void testShift() {
		HwByte b = new HwByte();
		// Positive counts shift left and negative counts shift right: 50 becomes 200, 200 right by
		// 4 is 12, and 12 left by 5 is 384, cut to its low byte 0x80.
		b.shift(0x05);
		assertEquals(0x000, b.getNumber());
		b.setNumber(50);
		b.shift(0);
		assertEquals(50, b.getNumber());
		b.shift(2);
		assertEquals(200, b.getNumber());
		b.shift(-4);
		assertEquals(0x00C, b.getNumber());
		b.shift(+5);
		assertEquals(0x080, b.getNumber());
	}

	@Test
	public void testIsGreaterThan() {
		HwByte b = new HwByte();
		assertEquals(false, b.isGreaterThan(HwByte.create(127)));
		assertEquals(false, b.isGreaterThan(HwByte.create(147)));
		b.setNumber(127);
		assertEquals(false, b.isGreaterThan(HwByte.create(127)));
		assertEquals(false, b.isGreaterThan(HwByte.create(147)));
		// 128 compares greater than 127, so the byte is not read as a signed -128.
		b.setNumber(128);
		assertEquals(true, b.isGreaterThan(HwByte.create(127)));
		assertEquals(false, b.isGreaterThan(HwByte.create(147)));
		b.setNumber(175);
		assertEquals(true, b.isGreaterThan(HwByte.create(127)));
		assertEquals(true, b.isGreaterThan(HwByte.create(147)));
	}

	@Test
	public void testIsEqualTo() {
		HwByte b = new HwByte();
		b.setNumber(3);
		assertEquals(false, b.isEqualTo(HwByte.create(0)));
		assertEquals(true, b.isEqualTo(HwByte.create(3)));
		assertEquals(false, b.isEqualTo(HwByte.create(127)));
	}

	@Test
	public void testIsLessThan() {
		HwByte b = new HwByte();
		assertEquals(true, b.isLessThan(HwByte.create(127)));
		assertEquals(true, b.isLessThan(HwByte.create(147)));
		b.setNumber(127);
		assertEquals(false, b.isLessThan(HwByte.create(127)));
		assertEquals(true, b.isLessThan(HwByte.create(147)));
		b.setNumber(128);
		assertEquals(false, b.isLessThan(HwByte.create(127)));
		assertEquals(true, b.isLessThan(HwByte.create(147)));
		b.setNumber(175);
		assertEquals(false, b.isLessThan(HwByte.create(127)));
		assertEquals(false, b.isLessThan(HwByte.create(147)));
	}

	@Test
	public void testSetBit() {
		HwByte b = new HwByte();
		b.setBit(0, true);
		assertEquals(1, b.getNumber());
		// Setting bit 5 adds 0x20 to the existing bit 0, giving 0x21; clearing bit 0 then leaves
		// 0x20.
		b.setBit(5, true);
		assertEquals(0x21, b.getNumber());
		b.setBit(0, false);
		assertEquals(0x20, b.getNumber());
	}

	@Test
	public void testGetBit() {
		// 55 is binary 00110111, so bits 0, 1, 2, 4 and 5 are set.
		HwByte b = new HwByte(55);
		assertEquals(true, b.getBit(0));
		assertEquals(true, b.getBit(1));
		assertEquals(true, b.getBit(2));
		assertEquals(false, b.getBit(3));
		assertEquals(true, b.getBit(4));
		assertEquals(true, b.getBit(5));
		assertEquals(false, b.getBit(6));
		assertEquals(false, b.getBit(7));
		// Bit index 8 lies past the byte and is expected to read false rather than throw.
		assertEquals(false, b.getBit(8));
	}
}
