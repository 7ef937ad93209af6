/*
 * A VicDisplay that drops every putPixel and showScreen call, so TestVic can time the VIC with no
 * drawing cost.
 */
package emulator.hardware.video.test;

import emulator.GUI.display.VicDisplay;

public class NullDisplay implements VicDisplay {

	@Override
	public void putPixel(int x, int y, int c) { }

	@Override
	public void putPixel(int x, int y, int c, int len) { }
	
	@Override
	public void showScreen() { }

}
