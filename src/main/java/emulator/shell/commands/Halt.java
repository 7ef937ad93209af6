/*
 * Shell command that stops the CPU, waits for it and prints its registers.
 */
package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;

/**
 * Stops the CPU, waits until it rests and prints its state.
 */
public class Halt implements ShellCommand {
	//~ Constructors ..........................................................
	public Halt () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		shell.getCpu().halt();
		// Waiting after halt means printState reads a CPU that has come to rest rather than one
		// still partway through an instruction.
		shell.getCpu().waitForHalt();
		shell.getCpu().printState(shell.getOut());
		// False keeps the shell reading commands, unlike Quit, which returns true.
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("halt - stop execution");
	}
}
