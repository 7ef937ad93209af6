package emulator.shell.GUI;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Sends bytes to a LogPanel in a fixed style: 12-point monospaced text in the given color.
 */
public class ConsoleOutputStream extends OutputStream
{
	private LogPanel console = null;
	private SimpleAttributeSet attributes = new SimpleAttributeSet();
	
	public ConsoleOutputStream( LogPanel console, Color textColor, boolean bold ) 
	{
	    this.console = console;
		StyleConstants.setForeground(attributes, textColor);
		StyleConstants.setFontFamily(attributes, "Monospaced");
		StyleConstants.setFontSize(attributes, 12);
		StyleConstants.setBold(attributes, bold);
	}

	public void write(int b) throws IOException
	{
        // Each byte becomes the char with the same code, e.g. 65 gives "A".
        console.write(String.valueOf((char)b), attributes);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
        // A PrintStream hands over each printed text at once, so characters of several bytes are
        // decoded whole, with the same default charset that encoded them.
        console.write(new String(b, off, len), attributes);
	}
	
}
