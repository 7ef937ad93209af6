/*
 * Shell command that starts CPU execution, optionally with a one-time stop. "go" runs at once,
 * while "go til <address>" first sets the stop address.
 */
package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.hardware.HwNumber;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;

public class Go implements ShellCommand {
	//~ Constructors ..........................................................
	public Go () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		// Any extra argument must form exactly "til <address>". Anything else, or an address that
		// fails to parse, prints help and returns without starting the CPU.
		if (arg.length > 1) {
			boolean valid_command = false;
			try {
				if (arg.length == 3) {
					if (arg[1].equalsIgnoreCase("til")) {
						int target = shell.parseAddress(arg[2]);
						shell.getCpu().stopOnceAt(new HwNumber(target));
						valid_command = true;
					}
				}
			} catch (NumberFormatException e) {
				shell.getOut().println("Illegal argument: " + e.getMessage());
			}
			if (!valid_command) {
				printHelp(shell);
				return false;
			}
		}
		
		// Reached with no arguments, or after a valid til target was set.
		shell.getCpu().go();
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("go               - start execution");
		shell.getOut().println("go til <address> - start execution until <address> is reached");
	}
}
