/*
 * Runnable queued by ConsoleFrame.write that appends one text run, with its attributes, to the end
 * of the console's styled document on the Swing event thread.
 */
package emulator.shell.GUI;

import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

public class ConsoleWriteEvent implements Runnable
{
	private LogPanel console = null;
	private String text;
	private SimpleAttributeSet attributes;

	public ConsoleWriteEvent( LogPanel console, String text, SimpleAttributeSet attributes )
	{
		this.console = console;
		this.text = text;
		this.attributes = attributes;
	}
	
    public void run() 
    {
    	// Text that arrives before the text pane exists is dropped.
    	if ( console.getContentFrame() != null )
    	{
    		try 
    		{
    			StyledDocument doc = console.getContentFrame().getStyledDocument();
    			// Inserting at getLength() appends. A BadLocationException is ignored.
    			doc.insertString(doc.getLength(), text, attributes );
			} 
    		catch (BadLocationException e)
			{
			}
    	}
    }
	
}
