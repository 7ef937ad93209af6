/*
 * Runnable that ConsoleFrame.show queues with SwingUtilities.invokeLater, so the console window is
 * built on the Swing event thread.
 */
package emulator.shell.GUI;

public class ConsoleCreateEvent implements Runnable
{
	ConsoleFrame console = null;
	
	ConsoleCreateEvent(ConsoleFrame console)
	{
		this.console = console;
	}

    // Required by SwingUtilities.invokeLater():
    public void run() 
    {
        console.createAndShowGUI();
    } 
    	
}
