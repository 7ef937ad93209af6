package emulator.GUI;

import java.util.ArrayList;

/**
 * Knows every PersistentFrame, so that all their positions can be saved before the program ends.
 */
public class FrameRegistry {

	private static FrameRegistry instance = new FrameRegistry();

	private ArrayList<PersistentFrame> frames = new ArrayList<PersistentFrame>();

	public static FrameRegistry getInstance() {
		return instance;
	}

	synchronized void register(PersistentFrame frame) {
		frames.add(frame);
	}

	/**
	 * Saves the position of every frame that is shown.
	 */
	public synchronized void saveFrameStates() {
		for (PersistentFrame frame : frames) {
			if (frame.isVisible()) {
				frame.savePosition();
			}
		}
	}
}
