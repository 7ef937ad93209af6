package emulator.GUI.display;

/**
 * Target of the VIC's drawing: x is the VIC pixel 0..207, y the display line 0..259, colour the
 * VIC colour index 0..15.
 */
public interface VicDisplay {
	void putPixel(int x, int y, int colour);

	/**
	 * Draws len pixels of one colour, starting at x.
	 */
	void putPixel(int x, int y, int colour, int len);

	/**
	 * Called once a frame is complete.
	 */
	void showScreen();
}
