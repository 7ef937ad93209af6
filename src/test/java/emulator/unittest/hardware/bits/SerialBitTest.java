/*
 * Checks how SerialBit drives the SharedBit it was built with: getValue returns whatever setValue
 * stored, while the shared input bit reads true only when the bus bit is true and the stored value
 * is false.
 */
package emulator.unittest.hardware.bits;

import emulator.hardware.bits.SerialBit;
import emulator.hardware.bits.SharedBit;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class SerialBitTest {

	private SharedBit inBit;
	private SerialBit serialBit;

	/**
	 * A new SharedBit and SerialBit are made before each test, so no bus or value state carries
	 * over.
	 */
	@Before
	public void setUp() throws Exception {
		inBit = new SharedBit();
		serialBit = new SerialBit(inBit);
	}

	@Test
	public void testFalseBusTrue() {
		serialBit.setBusBit(true);
		serialBit.setValue(false);
		assertEquals(false, serialBit.getValue());
		assertEquals(true, inBit.getValue());
	}

	@Test
	public void testTrueBusTrue() {
		serialBit.setBusBit(true);
		serialBit.setValue(true);
		assertEquals(true, serialBit.getValue());
		assertEquals(false, inBit.getValue());
	}

	@Test
	public void testFalseBusFalse() {
		serialBit.setBusBit(false);
		serialBit.setValue(false);
		assertEquals(false, serialBit.getValue());
		assertEquals(false, inBit.getValue());
	}

	@Test
	public void testTrueBusFalse() {
		serialBit.setBusBit(false);
		serialBit.setValue(true);
		assertEquals(true, serialBit.getValue());
		assertEquals(false, inBit.getValue());
	}
}
