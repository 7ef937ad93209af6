package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;

/**
 * Runs one instruction, "out" or "over", then blocks until the CPU halts and prints its state.
 */
public class Step implements ShellCommand {
	//~ Constructors ..........................................................
	public Step () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell_dlg, String[] arg)
			throws EmulatorException {
		boolean step_done = false;
		if (arg.length > 1) {
			if (arg[1].equalsIgnoreCase("out")) {
				// Step out enables a break on return and lets the CPU run; the halt waited for
				// below comes from that break.
				shell_dlg.getCpu().enableBreakOnReturn(true);
				shell_dlg.getCpu().go();
				step_done = true;
			} else if (arg[1].equalsIgnoreCase("over")) {
				shell_dlg.getCpu().stepOver();
				step_done = true;
			} else {
				printHelp(shell_dlg);
				return false;
			}
		}

		if (!step_done) {
			shell_dlg.getCpu().step();
		}
		// Every form waits for the halt, so the printed state is the one after the step has
		// finished.
		shell_dlg.getCpu().waitForHalt();
		shell_dlg.getCpu().printState(shell_dlg.getOut());
		return false;
	}

	public void printHelp(DebugShell shell_dlg) {
		shell_dlg.getOut().println("command syntax:");
		shell_dlg.getOut().println("step      - execute one instruction");
		shell_dlg.getOut().println("step out  - continue until after return");
		shell_dlg.getOut().println("step over - step over subroutine");
	}
}
