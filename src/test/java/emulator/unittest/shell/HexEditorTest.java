package emulator.unittest.shell;

import com.pritazo.hexed.JHexEditor;
import com.pritazo.hexed.JHexEditorData;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class HexEditorTest {
	private byte[] block = new byte[0x40];
	private JHexEditor editor;

	private void type(char c) {
		editor.keyTyped(new KeyEvent(editor, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
	}

	private void press(int key) {
		editor.keyPressed(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void testDigitsEditNibblesInsideTheView() {
		// a bank view: offsets 0..$1F of the editor are $10..$2F of the block
		JHexEditorData data = new JHexEditorData(block);
		data.setBufferView(0x10, 0x20);
		editor = new JHexEditor(data);
		type('a');
		type('B');
		type('x');
		type('c');
		assertEquals((byte) 0xab, block[0x10]);
		assertEquals((byte) 0xc0, block[0x11]);
		// a move starts a new byte with the high nibble
		press(KeyEvent.VK_DOWN);
		type('1');
		type('2');
		assertEquals((byte) 0x12, block[0x21]);
		// the cursor stays inside the view
		press(KeyEvent.VK_DOWN);
		editor.setCursorPosition(0x40);
		type('f');
		type('f');
		type('7');
		assertEquals((byte) 0x7f, block[0x2f]);
		assertEquals(0, block[0x30]);
	}
}
