/*
 * Observable registry of open windows keyed by integer id. Observers are notified, without an
 * argument, whenever a window is created or actually removed. isWindowActive only checks the map,
 * so a window counts as active from creation until it is unregistered.
 */
package emulator.shell.GUI.windows;

import java.util.HashMap;
import java.util.Observable;

public class WindowManager extends Observable {
	//~ Inner Working Fields ..................................................
	private HashMap<Integer, ManagedWindow> window_map =
		new HashMap<Integer, ManagedWindow>();
	private String appName;

	//~ Constructors (or similar) .............................................
	public WindowManager(String app_name) {
		this.appName = app_name;
	}

	//~ Methods ...............................................................
	public ManagedWindow createWindow(int id, String name) {
		ManagedWindow window = new ManagedWindow(this, name, appName);
		window.setID(id);
		// A duplicate id replaces the earlier map entry.
		window_map.put(id, window);
		
		setChanged();
		notifyObservers();
		
		return window;
	}

	public void unregisterWindow(ManagedWindow managed_window) {
		// Notifies only when an entry was removed, so a second unregister of the same id stays
		// silent.
		if (window_map.remove(managed_window.getID()) != null) {
			setChanged();
			notifyObservers();
		}
	}

	public boolean isWindowActive(int id) {
		return window_map.containsKey(id);
	}

	public void closeWindow(int id) {
		ManagedWindow window = window_map.get(id);
		if (window != null) {
			unregisterWindow(window);
			window.setVisible(false);
		}
	}

	public String getAppName() {
		return appName;
	}
}
