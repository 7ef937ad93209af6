package emulator.GUI.keyboard;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Presses the key while the mouse button is held on its on-screen button. A toggle key, such as
 * SHIFT LOCK, latches on one click and lets go on the next; its caption turns red while latched.
 */
public class VicMouseEvent extends MouseAdapter {

	private JButton button;
	private VicKey key;
	private Color caption_colour;
	private boolean latched = false;

	public VicMouseEvent(JButton button, VicKey key) {
		this.button = button;
		this.key = key;
		this.caption_colour = button.getForeground();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (key.isIsToggle()) {
			latched = !latched;
			button.setForeground(latched ? Color.RED : caption_colour);
			if (!latched) {
				key.release();
				return;
			}
		}
		key.press();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!key.isIsToggle()) {
			key.release();
		}
	}
}
