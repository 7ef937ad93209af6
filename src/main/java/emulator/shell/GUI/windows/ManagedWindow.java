/*
 * Frame that removes itself from the WindowManager that created it when the user closes it. The
 * manager sets its id right after construction and keys its map by that id.
 */
package emulator.shell.GUI.windows;

import emulator.GUI.PersistentFrame;

import java.awt.event.WindowEvent;

public class ManagedWindow extends PersistentFrame {
	//~ Inner Fields & Properties .............................................
	private int id;

	//~ >>> Working Fields ....................................................
	private WindowManager manager;

	//~ Constructors ..........................................................
	ManagedWindow(WindowManager manager, String name, String app_name) {
		super(name, app_name);
		this.manager = manager;
	}

	//~ Methods ...............................................................
	@Override
	public void windowClosing(WindowEvent arg0) {
		// Unregisters before the inherited close handling runs, so observers see the window gone
		// first.
		manager.unregisterWindow(this);
		super.windowClosing(arg0);
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}
}
