/*
 * Shell command that advances the CPU, then blocks until it halts before printing its state.
 * "step" executes one instruction, "step over" calls stepOver, and "step out" enables
 * break-on-return and lets the CPU run.
 */
package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;

public class Step implements ShellCommand {
	//~ Constructors ..........................................................
	public Step () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		boolean step_done = false;
		if (arg.length > 1) {
			if (arg[1].equalsIgnoreCase("out")) {
				shell.getCpu().enableBreakOnReturn(true);
				shell.getCpu().go();
				step_done = true;
			} else if (arg[1].equalsIgnoreCase("over")) {
				shell.getCpu().stepOver();
				step_done = true;
			} else {
				// An unknown argument prints help and returns without running the CPU or waiting.
				printHelp(shell);
				return false;
			}
		}

		if (!step_done) {
			shell.getCpu().step();
		}
		// Waiting for the halt first means the printed state is the one where the CPU stopped.
		shell.getCpu().waitForHalt();
		shell.getCpu().printState(shell.getOut());
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("step      - execute one instruction");
		shell.getOut().println("step out  - continue until after return");
		shell.getOut().println("step over - step over subroutine");
	}
}
