package emulator.GUI;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * A frame that keeps its position and size in the user preferences, under the application name
 * and its title, and comes back there the next time it is opened.
 */
public class PersistentFrame extends JFrame implements WindowListener {

	private static final long serialVersionUID = -2370284155736453310L;

	private String key;

	public PersistentFrame(String title, String app_name) {
		super(title);
		// e.g. "Vic20$Console$x"
		key = app_name + "$" + title + "$";
		addWindowListener(this);
		FrameRegistry.getInstance().register(this);
	}

	/**
	 * Restores the saved bounds; without saved bounds the frame takes its preferred size.
	 */
	public void restorePosition() {
		Preferences cfg = Preferences.userNodeForPackage(this.getClass());
		int width = cfg.getInt(key + "width", 0);
		if (width > 0) {
			setBounds(cfg.getInt(key + "x", 0), cfg.getInt(key + "y", 0), width, cfg.getInt(key + "height", 0));
		} else {
			pack();
		}
	}

	public void savePosition() {
		Preferences cfg = Preferences.userNodeForPackage(this.getClass());
		Rectangle bounds = getBounds();
		cfg.putInt(key + "x", bounds.x);
		cfg.putInt(key + "y", bounds.y);
		cfg.putInt(key + "width", bounds.width);
		cfg.putInt(key + "height", bounds.height);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		savePosition();
	}

	@Override
	public void windowOpened(WindowEvent e) {}

	@Override
	public void windowClosed(WindowEvent e) {}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowDeactivated(WindowEvent e) {}
}
