package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;

/**
 * Blocks until the CPU halts, e.g. at a breakpoint after "go", then prints its state.
 */
public class Wait implements ShellCommand {
	//~ Constructors ..........................................................
	public Wait () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		shell.getCpu().waitForHalt();
		shell.getCpu().printState(shell.getOut());
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("wait - wait until execution halts");
	}
}
