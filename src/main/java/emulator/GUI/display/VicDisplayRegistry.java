package emulator.GUI.display;

import java.util.HashMap;

/**
 * Hands displays by name from the window that creates them to the video chip that draws into
 * them.
 */
public class VicDisplayRegistry {
	private static HashMap<String, VicDisplay> displays = new HashMap<String, VicDisplay>();

	public static synchronized void registerDisplay(String name, VicDisplay display) {
		displays.put(name, display);
		VicDisplayRegistry.class.notifyAll();
	}

	/**
	 * Blocks until a display of that name is registered.
	 */
	public static synchronized VicDisplay waitDisplay(String name) {
		while (!displays.containsKey(name)) {
			try {
				VicDisplayRegistry.class.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return displays.get(name);
	}
}
