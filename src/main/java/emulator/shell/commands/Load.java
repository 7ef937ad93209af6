/*
 * Shell command that loads either debugger symbols or a program image into the shell's memory
 * block. For code, FileHelper guesses the format from the given name, and the file's info supplies
 * a default start and size. Optional arguments override those defaults before the info's load
 * strategy copies the file.
 */
package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;
import emulator.util.AddressRange;
import emulator.util.file.FileHelper;
import emulator.util.file.FileInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Load implements ShellCommand {
	//~ Constructors ..........................................................
	public Load () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException, FileNotFoundException {
		if (arg.length < 3) {
			shell.getOut().println("Missing argument!");
			printHelp(shell);
		} else if (arg[1].equalsIgnoreCase("symbols")) {
			// A missing file raises FileNotFoundException to the caller rather than printing a
			// message.
			shell.getAssembler().loadSymbols(
					new FileInputStream(arg[2]), arg[2]);
		} else if (arg[1].equalsIgnoreCase("code")) {
			String file_name = arg[2];
			// -1 is what reaches the load strategy when neither the file info nor the arguments
			// give a value.
			int start_address = -1;
			int block_size = -1;

			int file_format = FileHelper.guessFileFormat(file_name);
			if (file_format != FileHelper.FILE_FORMAT_UNKNOWN) {
				FileInfo info = FileHelper.getFileInfo(file_name, file_format);
				if (info != null) {
					start_address = info.getStartAddress();
					block_size = info.getBlockSize();
				}

				if (arg.length > 3) {
					start_address = shell.parseAddress(arg[3]);
					if (arg.length > 4) {
						// The length is parsed with AddressRange.addressFromString rather than the
						// shell's address parser.
						block_size = AddressRange.addressFromString(arg[4]);
					}
				}

				// The load strategy comes from the file info, so without info or strategy nothing is
				// loaded, even when start and length were given.
				if (info != null && info.getLoadStrategy() != null) {
					info.getLoadStrategy().loadToMemory(
							file_name, shell.getMemoryBlock(),
							start_address, block_size);
				}
			} else {
				shell.getOut().println("Unknown file format!");
				printHelp(shell);
			}
		} else {
			printHelp(shell);
		}
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("load symbols <filename> - load debugger symbols");
		shell.getOut().println("load code <filename> [<start> [<length>]]");
		shell.getOut().println("\t\t\t\t\t\t- load file to memory");
	}
}
