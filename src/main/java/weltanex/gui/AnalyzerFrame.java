/*
 * A Swing window that collects text in a read-only text pane inside a scroll pane. write() queues
 * each piece of text as a ConsoleWriteEvent on the event dispatch thread. createOut and createErr
 * wrap this frame in PrintStreams through ConsoleOutputStream, black for ordinary output and red
 * for errors.
 */
package weltanex.gui;

import emulator.GUI.PersistentFrame;
import emulator.shell.GUI.ConsoleOutputStream;
import emulator.shell.GUI.ConsoleWriteEvent;
import emulator.shell.GUI.LogPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.io.PrintStream;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;

/**
 * Shows the output of an analysis or conversion run.
 */
public class AnalyzerFrame extends PersistentFrame implements LogPanel {

	private static final long serialVersionUID = 4101833152687391187L;

	private JTextPane content = new JTextPane();

	public AnalyzerFrame() {
		super("Analyzer", "WeltaNex");
		// Only the user is kept from typing; text can still be added through the pane's document.
		content.setEditable(false);
		JScrollPane scroll_pane = new JScrollPane(content);
		// The size is set on the scroll pane, so long output scrolls instead of growing the
		// window.
		scroll_pane.setPreferredSize(new Dimension(560, 480));
		getContentPane().add(scroll_pane);
	}

	/**
	 * Can be called from any thread; the text is appended on the EDT, in call order.
	 */
	public void write(String text, SimpleAttributeSet attributes) {
		SwingUtilities.invokeLater(new ConsoleWriteEvent(this, text, attributes));
	}

	public JTextPane getContentFrame() {
		return content;
	}

	/**
	 * Each call builds a new stream over the same pane.
	 */
	public PrintStream createOut() {
		return new PrintStream(new ConsoleOutputStream(this, Color.black, false));
	}

	public PrintStream createErr() {
		return new PrintStream(new ConsoleOutputStream(this, Color.red, true));
	}
}
