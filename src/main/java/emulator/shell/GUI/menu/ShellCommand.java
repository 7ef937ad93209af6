package emulator.shell.GUI.menu;

import emulator.shell.DebugShell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that runs one shell command line, as if it had been typed into the console.
 */
public class ShellCommand implements ActionListener {

	private String command;

	public ShellCommand(String command) {
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The shell echoes the line and prints any failure on its error stream.
		DebugShell.getInstance().execute(command);
	}
}
