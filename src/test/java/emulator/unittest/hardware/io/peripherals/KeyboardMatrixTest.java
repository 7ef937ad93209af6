/*
 * Tests how a keyboard matrix connects two 6522 ports. Each test writes a select pattern to port B
 * and reads the bits that come back on port A, where a cleared bit means a pressed key is seen.
 * The tests cover no keys, one key and two keys, first with every select line low and then with
 * each single line low in turn.
 */
package emulator.unittest.hardware.io.peripherals;

import emulator.hardware.io.Port6522;
import emulator.hardware.io.peripherals.KeyboardMatrix;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class KeyboardMatrixTest {
	private KeyboardMatrix matrix;
	private Port6522 portA;
	private Port6522 portB;

	@Before
	public void setUp() throws Exception {
		matrix = new KeyboardMatrix();
		portA = new Port6522();
		portB = new Port6522();
		portB.setPortMask(0xff);
		// attachToPort takes port B first and port A second, which matches the tests writing to B
		// and reading from A.
		matrix.attachToPort(portB, portA);
	}

	@Test
	public void testInit() {
		portB.writePort(0xff);
		assertEquals(0xff, portA.readPort());
	}

	@Test
	public void testClosedGates() {
		for (int i = 0; i < 8; ++i) {
			portB.writePort(~(1 << i));
			assertEquals(0xff, portA.readPort());
		}
	}

	@Test
	public void testReadOneGate() {
		matrix.keyDown(3, 2);
		portB.writePort(0);
		assertEquals(0xf7, portA.readPort());
		for (int i = 0; i < 8; ++i) {
			portB.writePort(~(1 << i));
			assertEquals(i == 2 ? 0xf7 : 0xff, portA.readPort());
		}
	}

	@Test
	public void testReadTwoGates() {
		matrix.keyDown(1, 2);
		matrix.keyDown(4, 3);
		portB.writePort(0);
		assertEquals(0xed, portA.readPort());
		for (int i = 0; i < 8; ++i) {
			portB.writePort(~(1 << i));
			if (i == 2)
				assertEquals(0xfd, portA.readPort());
			else if (i == 3)
				assertEquals(0xef, portA.readPort());
			else
				assertEquals(0xff, portA.readPort());
		}
	}
}
