/*
 * Shell command with two uses: setting a CPU register by name, or setting one memory block on the
 * VIC bus to RAM, ROM or empty. The word after "set" picks the mode, and the third argument is
 * either the register value or a block number.
 */
package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.hardware.bus.VicBus;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;
import emulator.util.AddressRange;

public class Set implements ShellCommand {
	//~ Constructors ..........................................................
	public Set () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		// Both uses need exactly two arguments after the command word.
		if (arg.length != 3) {
			shell.getOut().println("Illegal parameter count.");
			printHelp(shell);
		} else {
			// block states: 0 = empty, 1 = rom, 2 = ram
			int block_state = VicBus.EMPTY_BLOCK;
			if (arg[1].equalsIgnoreCase("ram")) {
				block_state = VicBus.RAM_BLOCK;
			} else if (arg[1].equalsIgnoreCase("rom")) {
				block_state = VicBus.ROM_BLOCK;
			} else if (arg[1].equalsIgnoreCase("empty")) {
				block_state = VicBus.EMPTY_BLOCK;
			} else {
				// not a memory setting - register instead?
				try {
					// Any word other than ram, rom or empty is passed to the CPU as a register
					// name; for example, "set a 10" hands "a" and the parsed value of "10" to
					// setValue.
					int value = AddressRange.addressFromString(arg[2]);
					shell.getCpu().setValue(arg[1], value);
				} catch (NumberFormatException e) {
					shell.getOut().println(
							arg[2] + " is not a number, exception="
								+ e.getMessage());
					printHelp(shell);
				}
				// Register assignment ends here, so the block switch below runs only for ram, rom
				// or empty.
				return false;
			}
			
			/*
			 * 0 .. 3k at $0400 
			 * 1 .. 8k at $2000 
			 * 2 .. 8k at $4000 
			 * 3 .. 8k at $6000 
			 * 4 .. 8k at $A000
			 */
			int block_no = Integer.parseInt(arg[2]);
			VicBus bus = (VicBus)shell.getBus();
			// Block numbers are decimal: "set rom 4" applies ROM_BLOCK through setBlock3, while
			// numbers outside 0 to 4 change nothing.
			switch (block_no) {
				case 0:
					bus.setBlock3k(block_state);
					break;
				case 1:
					bus.setBlock0(block_state);
					break;
				case 2:
					bus.setBlock1(block_state);
					break;
				case 3:
					bus.setBlock2(block_state);
					break;
				case 4:
					bus.setBlock3(block_state);
					break;
				default:
					break;
			}
		}
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("set <register> <value> - set <register> to <value>");
		shell.getOut().println("set ram <config> \t   - set ram at <config>");
		shell.getOut().println("set rom <config> \t   - set rom at <config>");
		shell.getOut().println("set empty <config> \t   - set empty at <config>");
		shell.getOut().println("<config> = 0 .. 3k at $0400");
		shell.getOut().println("<config> = 1 .. 8k at $2000");
		shell.getOut().println("<config> = 2 .. 8k at $4000");
		shell.getOut().println("<config> = 3 .. 8k at $6000");
		shell.getOut().println("<config> = 4 .. 8k at $A000");
	}
}
