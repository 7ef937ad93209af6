/*
 * Menu action that saves the state of the registered frames and of the shell windows, then ends
 * the JVM with status 0. Saving must come first, since System.exit never returns.
 */
package emulator.shell.GUI.menu;

import emulator.GUI.FrameRegistry;
import emulator.shell.GUI.WindowData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FileExit implements ActionListener {
	
	private WindowData windowData;

	public FileExit(WindowData window_data) {
		windowData = window_data;
	}

	@Override
	public void actionPerformed(ActionEvent e) {		
		// save frame states before exit
		FrameRegistry.getInstance().saveFrameStates();
		windowData.saveWindowStates();
		
		System.exit(0);
	}

}
