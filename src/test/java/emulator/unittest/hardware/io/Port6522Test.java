/*
 * Exercises Port6522 through its shared bits: setUp collects the port's eight input, eight output
 * and two control bits and zeroes them, then tests either drive input bits and call readPort, or
 * set a mask, call writePort and inspect the output bits, which should change only where the mask
 * has a 1.
 */
package emulator.unittest.hardware.io;

import emulator.hardware.bits.SharedBit;
import emulator.hardware.io.Port6522;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Port6522Test {

	SharedBit in_port_bit[] = new SharedBit[8];
	SharedBit out_port_bit[] = new SharedBit[8];
	SharedBit control_bit[] = new SharedBit[2];
	/**
	 * JUnit builds a new test instance for each test, so each gets its own port and bit arrays.
	 */
	Port6522 port = new Port6522();

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < 8; ++i) {
			in_port_bit[i] = port.getInPortBit(i);
			out_port_bit[i] = port.getOutPortBit(i);
		}
		for (int i = 0; i < 2; ++i) {
			control_bit[i] = port.getControlBit(i);
		}
		resetBits();
	}

	private void resetBits() {
		SharedBit.setBits(in_port_bit, 0);
		SharedBit.setBits(out_port_bit, 0);
		SharedBit.setBits(control_bit, 0);
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testInitPortBits() {
		for (int i = 0; i < 8; ++i) {
			assertNotNull(in_port_bit[i]);
			assertNotNull(out_port_bit[i]);
		}
	}

	@Test
	public void testInitControlBits() {
		for (int i = 0; i < 2; ++i) {
			assertNotNull(control_bit[i]);
		}
	}

	@Test
	public void testSetGetMask() {
		port.setPortMask(0x0f);
		assertEquals(0x0f, port.getPortMask());
		port.setPortMask(0xf0);
		assertEquals(0xf0, port.getPortMask());
	}

	@Test
	public void testWritePort() {
		port.setPortMask(0xff);
		port.writePort(0x55);
		assertEquals(0x55, SharedBit.getBits(out_port_bit));
		port.writePort(0xaa);
		assertEquals(0xaa, SharedBit.getBits(out_port_bit));
	}

	@Test
	public void testWritePortMasked() {
		port.setPortMask(0x55);
		port.writePort(0xf0);
		// 0xf0 masked by 0x55 leaves 0x50; resetBits then clears the outputs so the second case
		// starts from 0.
		assertEquals(0x50, SharedBit.getBits(out_port_bit));
		resetBits();
		port.setPortMask(0xaa);
		port.writePort(0x0f);
		assertEquals(0x0a, SharedBit.getBits(out_port_bit));
	}

	@Test
	public void testWritePortMaskedUntouched() {
		port.setPortMask(0x55);
		out_port_bit[1].setValue(true);
		port.writePort(0xf0);
		// Bit 1 was set by hand outside mask 0x55, so it survives: 0x50 plus 0x02. With mask 0xaa,
		// bits 1 and 3 come from 0x0f, bits 5 and 7 clear, and unmasked bits 4 and 6 stay, giving
		// 0x5a.
		assertEquals(0x52, SharedBit.getBits(out_port_bit));
		port.setPortMask(0xaa);
		port.writePort(0x0f);
		assertEquals(0x5a, SharedBit.getBits(out_port_bit));
	}

	@Test
	public void testReadPort() {
		SharedBit.setBits(in_port_bit, 0x55);
		assertEquals(0x55, port.readPort());
		SharedBit.setBits(in_port_bit, 0xaa);
		assertEquals(0xaa, port.readPort());
	}
}
