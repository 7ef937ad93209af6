/*
 * Menu action that shows a modal information dialog with HTML-formatted credits for the emulator
 * and the libraries it names, plus an icon.
 */
package emulator.shell.GUI.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class HelpAbout implements ActionListener {
	
	public HelpAbout() {
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		String about_message =
			"<html>" +
			"<h1>Vic-20 Emulator & Debugger (&beta;3)</h1>" +
			 "<p>written by Jan Example (2009-2013)</p><hr>" +
			"<h2>Hex Editor Component</h2>" +
			"<p>(c) 2003 Max Sample</p>" +
			"<p><i>http://jhecomponent.sourceforge.net/</i></p><hr>" +
			"<h2>L2FProd.com Common Components 7.3</h2>" +
			"<p><i>http://common.L2FProd.com</i></p><hr>" +
			"<h2>Apache Log4j</h2>" +
			"<p>Copyright 1999-2012 Apache Software Foundation</p><hr>" +
			"</html>";
		// A null parent means the dialog is not placed relative to any application frame.
		JOptionPane.showMessageDialog(
				null, about_message, "About Vic-20 Debug-Shell",
                JOptionPane.INFORMATION_MESSAGE, createImageIcon("images/vc20icon.png"));				
	}

	/** Helper method for loading icons */
    protected ImageIcon createImageIcon(String path) {
        // The path is a file path resolved against the working directory, not a classpath
        // resource.
        return new ImageIcon( path );
    }	
}
