package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;

/**
 * Resets the CPU; it takes the reset vector when it runs next.
 */
public class Reset implements ShellCommand {
	//~ Constructors ..........................................................
	public Reset () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		shell.getCpu().reset();
		shell.getCpu().printState(shell.getOut());
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("reset - reset the CPU");
	}
}
