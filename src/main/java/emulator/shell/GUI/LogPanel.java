package emulator.shell.GUI;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;

/**
 * A panel for adding and displaying a generic logging text.
 */
public interface LogPanel {

	/**
	 * Writes a new log message at the end of panel, using the specified text and attributes. 
	 */
	public void write(String text, SimpleAttributeSet attributes);
	
	/**
	 * @return the main frame used for displaying the log 
	 */
	public JTextPane getContentFrame();
}
