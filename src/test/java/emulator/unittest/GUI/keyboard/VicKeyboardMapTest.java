package emulator.unittest.GUI.keyboard;

import emulator.GUI.keyboard.VicKey;
import emulator.GUI.keyboard.VicKeyboard;
import emulator.GUI.keyboard.VicKeyboardMap;
import emulator.hardware.io.Port6522;
import emulator.hardware.io.peripherals.Joystick;
import emulator.hardware.io.peripherals.KeyboardMatrix;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;

import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

/**
 * Host key events reach the matrix through the key map, whose lines name the PC scan code "(30,1)"
 * of A. A on the VIC sits on row 2 (portA) of column 1 (portB).
 */
public class VicKeyboardMapTest {
	private Port6522 portA = new Port6522();
	private Port6522 portB = new Port6522();
	private VicKeyboardMap map;

	@Before
	public void setUp() {
		KeyboardMatrix matrix = new KeyboardMatrix();
		portB.setPortMask(0xff);
		matrix.attachToPort(portB, portA);
		VicKeyboard keyboard = new VicKeyboard(1);
		keyboard.addKey(0, "A", new VicKey("A").attachToMatrix(matrix, 2, 1));
		map = new VicKeyboardMap(keyboard, new Joystick());
		map.load(new ByteArrayInputStream("; A\nA=(30,1)\n".getBytes()));
	}

	/**
	 * An event of key A whose parameter string carries the raw code and scan code a toolkit
	 * filled in.
	 */
	private KeyEvent keyEvent(int id, int raw_code, int scan_code) {
		return new KeyEvent(new JPanel(), id, 0, 0, KeyEvent.VK_A, 'a', KeyEvent.KEY_LOCATION_STANDARD) {
			private static final long serialVersionUID = 1L;

			@Override
			public String paramString() {
				return super.paramString().replaceFirst("rawCode=\\d+", "rawCode=" + raw_code)
						.replaceFirst("scancode=\\d+", "scancode=" + scan_code);
			}
		};
	}

	private int readRows() {
		portB.writePort(0);
		return portA.readPort();
	}

	@Test
	public void testLinuxRawCode() {
		// X11 leaves the scan code 0; its key code 38 less 8 is 30
		map.doKeyboardEvent(keyEvent(KeyEvent.KEY_PRESSED, 38, 0));
		assertEquals(0xfb, readRows());
		map.doKeyboardEvent(keyEvent(KeyEvent.KEY_RELEASED, 38, 0));
		assertEquals(0xff, readRows());
	}

	@Test
	public void testWindowsScanCode() {
		// Windows fills the scan code; its raw code is the virtual key
		map.doKeyboardEvent(keyEvent(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 30));
		assertEquals(0xfb, readRows());
	}
}
