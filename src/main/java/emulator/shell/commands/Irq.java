package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;

/**
 * Requests an interrupt; the CPU enters it through the IRQ vector once I is clear.
 */
public class Irq implements ShellCommand {
	//~ Constructors ..........................................................
	public Irq () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		shell.getCpu().irq();
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("irq - raise an interrupt request (IRQ)");
	}
}
