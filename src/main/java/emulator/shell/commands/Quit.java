package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;

/**
 * Ends the shell: the running script, or the console and with it the program.
 */
public class Quit implements ShellCommand {
	//~ Constructors ..........................................................
	public Quit () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		return true;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("quit - end the emulator");
	}
}
