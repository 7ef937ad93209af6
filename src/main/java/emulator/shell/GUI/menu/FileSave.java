/*
 * Menu action that saves a block of the shell's memory to a file, using the save strategy found
 * for the chosen name and format.
 */
package emulator.shell.GUI.menu;

import emulator.cbm.basic.BasicHelper;
import emulator.shell.DebugShell;
import emulator.shell.GUI.ConsoleFrame;
import emulator.util.file.FileHelper;
import emulator.util.file.FileInfo;
import emulator.util.file.FileSaveStrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class FileSave implements ActionListener {
	
	private ConsoleFrame console;

	public FileSave(ConsoleFrame consoleFrame) {
		console = consoleFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MemoryFileDialog dlg = new MemoryFileDialog(console.getFrame(), "Save", true);

		// presets for a commodore basic file
		int basic_start = BasicHelper.getBasicStart();
		int basic_end   = BasicHelper.getBasicEnd();		
		// Presets the dialog only for a non-empty BASIC area: start 1000 and end 1250 give block
		// size 250. Otherwise the dialog keeps its own defaults.
		if (basic_start > 0 && basic_end > basic_start) {
			dlg.setStartAddress(basic_start);
			dlg.setBlockSize(basic_end - basic_start);
		}
			
		dlg.setVisible(true);
		
		if (dlg.isResultValid()) {
			FileInfo info = FileHelper.getFileInfo(dlg.getFileName(), dlg.getFileFormat());
			// A missing file info and a missing save strategy both end in the unsupported-format
			// message.
			FileSaveStrategy save_strategy = (info != null) ? info.getSaveStrategy() : null;
			
			if (save_strategy != null) {
				save_strategy.saveFromMemory(dlg.getFileName(), DebugShell.getInstance().getMemoryBlock(), dlg.getStartAddress(), dlg.getBlockSize()); 				
			}
			else {
				JOptionPane.showMessageDialog(null, "File format not supported yet.");
			}
		}
	}
}
