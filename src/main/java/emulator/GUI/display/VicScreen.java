package emulator.GUI.display;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;

import javax.swing.JPanel;

/**
 * Shows what the VIC draws: each VIC pixel becomes scale_x by scale_y pixels of an image of width
 * by height, e.g. (2, 416, 2, 520) for the 208x260 VIC picture at double size. Drawing works
 * without a window too.
 */
public class VicScreen extends JPanel implements VicDisplay {

	private static final long serialVersionUID = 5217385064928463817L;

	/**
	 * RGB of the 16 VIC colours: black, white, red, cyan, purple, green, blue, yellow, orange,
	 * light orange, pink, light cyan, light purple, light green, light blue, light yellow.
	 */
	private static final int[] PALETTE = {
		0x000000, 0xffffff, 0xb61f21, 0x4df0ff, 0xb43fff, 0x44e237, 0x1a34ff, 0xdcd71b,
		0xca5400, 0xe9b072, 0xe79293, 0x9af7fd, 0xe09fff, 0x8fe493, 0x8290ff, 0xe5de85
	};

	private int scale_x;
	private int scale_y;
	private int width;
	private int height;
	private BufferedImage image;
	private int[] pixels;

	public VicScreen(int scale_x, int width, int scale_y, int height) {
		this.scale_x = scale_x;
		this.scale_y = scale_y;
		this.width = width;
		this.height = height;
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		setPreferredSize(new Dimension(width, height));
	}

	@Override
	public void putPixel(int x, int y, int colour) {
		putPixel(x, y, colour, 1);
	}

	@Override
	public void putPixel(int x, int y, int colour, int len) {
		int from = x * scale_x;
		int to = Math.min((x + len) * scale_x, width);
		for (int line = y * scale_y; line < Math.min((y + 1) * scale_y, height); line++) {
			Arrays.fill(pixels, line * width + from, line * width + to, PALETTE[colour]);
		}
	}

	@Override
	public void showScreen() {
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, null);
	}
}
