/*
 * Menu action that asks for a file and looks up a load strategy for its name and format. It then
 * copies the file into the shell's memory block and can relink the BASIC program afterwards.
 */
package emulator.shell.GUI.menu;

import emulator.cbm.basic.BasicHelper;
import emulator.shell.DebugShell;
import emulator.shell.GUI.ConsoleFrame;
import emulator.util.file.FileHelper;
import emulator.util.file.FileInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class FileOpen implements ActionListener {
	
	private ConsoleFrame console;

	public FileOpen(ConsoleFrame consoleFrame) {
		console = consoleFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MemoryFileDialog dlg = new MemoryFileDialog(console.getFrame(), "Load", false);
		dlg.setVisible(true);
		if (dlg.isResultValid()) {
			FileInfo info = FileHelper.getFileInfo(dlg.getFileName(), dlg.getFileFormat());
			// Null means no handler for this file name and format pair, or a file that could not be
			// read.
			if (info != null && info.getLoadStrategy() != null) {
				// Loads into the address range chosen in the dialog, given as a start address and
				// a block size.
				info.getLoadStrategy().loadToMemory(dlg.getFileName(), DebugShell.getInstance().getMemoryBlock(), dlg.getStartAddress(), dlg.getBlockSize()); 
				
				// Relinking runs only after a load has actually happened.
				if (dlg.getRelinkBasic()) {
					BasicHelper.relinkProgram();
				}
			}
			else {
				// Also shown when the dialog succeeded but the lookup found no loader.
				JOptionPane.showMessageDialog(null, "File format not supported yet.");
			}
		}
	}
}
