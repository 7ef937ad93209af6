/*
 * Echoes each line entered in the console. As an observer of ConsoleFrame, it prints the received
 * text through a ConsoleOutputStream.
 */
package emulator.shell.GUI;

import java.io.PrintStream;
import java.util.Observable;
import java.util.Observer;

public class ConsoleInputFeedback implements Observer
{
	private PrintStream out;
	
	ConsoleInputFeedback( ConsoleOutputStream outs )
	{
		out = new PrintStream(outs); 
	}

	public void update(Observable observable, Object info)
	{
		out.println(info);
	}

}
