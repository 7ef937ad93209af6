/*
 * Menu listener that calls the console frame's editCopy on every action event; the frame is fixed
 * at construction.
 */
package emulator.shell.GUI.menu;

import emulator.shell.GUI.ConsoleFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EditCopy implements ActionListener {
	
	private ConsoleFrame console;

	public EditCopy(ConsoleFrame consoleFrame) {
		console = consoleFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		console.editCopy();
	}
}
