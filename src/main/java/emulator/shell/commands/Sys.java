/*
 * Shell command that passes a BASIC SYS command line for a given address to BasicHelper.enterText.
 */
package emulator.shell.commands;

import emulator.cbm.basic.BasicHelper;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;

public class Sys implements ShellCommand {
	//~ Constructors ..........................................................
	public Sys () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg) throws Exception {
		if (arg.length > 1) {
			try {
				int address = shell.parseAddress(arg[1]);
				// The address is written in decimal with a trailing newline, so an address parsed
				// as 4096 becomes "SYS4096" followed by a newline. Without an argument, nothing
				// happens.
				BasicHelper.enterText(
						"SYS" + Integer.toString(address) + "\n");
			} catch (NumberFormatException e) {
				shell.getOut().println(
						"Illegal argument: " + e.getMessage());
			}
		}
		
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("sys <address>  - basic command SYS");
	}
}
