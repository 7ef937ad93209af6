/*
 * Builds a window with one Swing button per keyboard key, laid out row by row with GroupLayout.
 * Each row is a parallel group stacked in the vertical sequence and a sequential group centred in
 * the horizontal group. Key sizes and gaps are scaled from key units by the block size. Closing
 * the window ends the application.
 */
package emulator.GUI.keyboard;

import emulator.GUI.PersistentFrame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.LayoutStyle;

public class VicKeyboardFrame extends PersistentFrame {

	/**
	 * Pixel size of one key unit; a key of width 1.5 becomes a 75 pixel wide button.
	 */
	private int block_width = 50;
	private int block_height = 50;

	private static final long serialVersionUID = 8810260280513032012L;

	public VicKeyboardFrame( String app_name, VicKeyboard keyboard ) {
		super("Vic Keyboard", app_name);
		
		this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);

		Font button_font = new Font("SansSerif", Font.BOLD, 10);
		Insets default_button_frame = new Insets(0, 0, 0, 0);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		GroupLayout.SequentialGroup lines_down = layout.createSequentialGroup();
		GroupLayout.ParallelGroup lines_right = layout
				.createParallelGroup(GroupLayout.Alignment.CENTER);

		for (int i = 0; i < keyboard.getRows(); ++i) {
			GroupLayout.ParallelGroup line_hor = layout
					.createParallelGroup(GroupLayout.Alignment.CENTER);
			GroupLayout.SequentialGroup line_flow = layout.createSequentialGroup();
			for (int j = 0; j < keyboard.getCols(i); ++j) {
				VicKey key = keyboard.getKey(i, j);
				// The preferred gap is block_width times pre_space, so 0.5 asks for 25 pixels, and
				// the gap may stretch up to Short.MAX_VALUE.
				if (key.getPreSpace() > 0d)
					line_flow
							.addPreferredGap(
									LayoutStyle.ComponentPlacement.UNRELATED,
									(int) (block_width * key.getPreSpace()),
									Short.MAX_VALUE);

				String caption = key.getCaption();
				JButton button = new JButton(formatButtonText(caption));
				button.setMargin(default_button_frame);
				button.setPreferredSize(new Dimension(
						(int) (block_width * key.getSize().getWidth()),
						(int) (block_height * key.getSize().getHeight())));
				button.setFont(button_font);
				// The listener receives both the Swing button and the key it stands for.
				button.addMouseListener(new VicMouseEvent(button, key));

				// Minimum and maximum are both PREFERRED_SIZE, which keeps each button at the size
				// set above instead of letting it stretch with the window.
				line_hor.addComponent(button, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
				line_flow.addComponent(button, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
			}
			lines_down.addGroup(line_hor);
			lines_right.addGroup(line_flow);
		}
		layout.setVerticalGroup(lines_down);
		layout.setHorizontalGroup(lines_right);
	}

	/**
	 * Swing renders JButton text that starts with <html> as HTML, so each newline becomes a <p>
	 * break and the lines are centred; "F1\nF2" becomes "<html><center>F1<p>F2</center></html>". A
	 * caption with a single line is returned unchanged.
	 */
	private String formatButtonText(String caption) {
		if (caption.contains("\n")) {
			String html_caption = "<html><center>";
			for (int i = 0; i < caption.length(); i++) {
				if (caption.charAt(i) == '\n')
					html_caption += "<p>";
				else
					html_caption += caption.charAt(i);
			}
			html_caption += "</center></html>";
			return html_caption;
		} else
			return caption;
	}
}
