/*
 * Checks that VicScreen scales a drawn run of pixels when it paints. The test reads the result
 * back from an image of the same size as the screen.
 */
package emulator.unittest.GUI.display;

import emulator.GUI.display.VicScreen;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class VicScreenTest {

	@Test
	public void testPutPixelScaled() {
		// Three white VIC pixels at (10,20) cover x 20..25 and y 40..41 at scale 2x2
		VicScreen screen = new VicScreen(2, 416, 2, 520);
		screen.putPixel(10, 20, 1, 3);
		screen.setSize(416, 520);
		BufferedImage shown = new BufferedImage(416, 520, BufferedImage.TYPE_INT_RGB);
		screen.paint(shown.getGraphics());
		assertEquals(0xffffff, shown.getRGB(20, 40) & 0xffffff);
		assertEquals(0xffffff, shown.getRGB(25, 41) & 0xffffff);
		// A new TYPE_INT_RGB image starts black. So x 26, just past the run, and y 42, the row
		// below, stay black, and this shows the run ends at the scaled edges.
		assertEquals(0x000000, shown.getRGB(26, 40) & 0xffffff);
		assertEquals(0x000000, shown.getRGB(20, 42) & 0xffffff);
	}
}
