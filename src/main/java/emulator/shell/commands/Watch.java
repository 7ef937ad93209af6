/*
 * Shell command that turns memory read or write watches on or off over an address range. It needs
 * the shell's memory to implement DebugMemoryInterface. Read and write watches are separate, and
 * "clear" turns both off for the range. Errors print a message without the help text.
 */
package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.hardware.memory.DebugMemoryInterface;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;
import emulator.util.AddressRange;

public class Watch implements ShellCommand {
	//~ Constructors ..........................................................
	public Watch() {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		if (arg.length < 2) {
			shell.getOut().println("Missing watch type!");
		} else {
			boolean watch_read = false;
			boolean watch_write = false;
			// watch_set is the value passed to both enable calls, so setting and clearing use the
			// same methods with true or false.
			boolean watch_set = true;
			
			if (arg[1].equalsIgnoreCase("write")) {
				watch_write = true;
			} else if (arg[1].equalsIgnoreCase("read")) {
				watch_read = true;
			} else if (arg[1].equalsIgnoreCase("clear")) {
				watch_read = true;
				watch_write = true;
				watch_set = false;
			} else {
				shell.getOut().println(
						"Don't know how to watch \"" + arg[1] + "\"");
				return false;
			}
			
			if (arg.length < 3) {
				shell.getOut().println("Missing range!");
			} else {
				try {
					// The cast sits inside the try, so memory without watch support is reported by
					// the ClassCastException handler instead of aborting the command.
					DebugMemoryInterface memory = 
						(DebugMemoryInterface) shell.getMemory();
					// The range is parsed as <address>[-<address2>], the same format show memory
					// uses.
					AddressRange range = AddressRange.fromString(arg[2]);

					// For "watch read" only the read watch changes, and for "watch write" only the
					// write watch; "clear" reaches both calls.
					if (watch_read) {
						memory.enableReadWatch(
								range.getStart(), range.getEnd(), watch_set);
					}

					if (watch_write) {
						memory.enableWriteWatch(
								range.getStart(), range.getEnd(), watch_set);
					}
				} catch (NumberFormatException e) {
					shell.getOut().println(
							"Illegal argument: " + e.getMessage());
				} catch (ClassCastException e) {
					shell.getOut().println("Memory does not support watching.");
				}
			}
		}
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("watch write <address> - break on memory write at <address>");
		shell.getOut().println("watch read <address>  - break on memory read at <address>");
		shell.getOut().println("watch clear <address> - clear memory watch");
	} 
}
