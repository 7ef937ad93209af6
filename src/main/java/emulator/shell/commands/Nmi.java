package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;

/**
 * Requests a non-maskable interrupt; the CPU enters it through the NMI vector.
 */
public class Nmi implements ShellCommand {
	//~ Constructors ..........................................................
	public Nmi () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		shell.getCpu().nmi();
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("nmi - raise a non-maskable interrupt (NMI)");
	}
}
