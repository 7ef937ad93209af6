/*
 * Shell command that shows CPU state, memory, disassembled code, or a floating-point value read
 * from emulated memory. Addresses and ranges are parsed by AddressRange.fromString. A parse error
 * prints its message plus the help text instead of propagating, and every path returns false.
 */
package emulator.shell.commands;

import emulator.EmulatorException;
import emulator.assembler.Assembler;
import emulator.assembler.InstructionList;
import emulator.hardware.nmos6502.FloatHelper;
import emulator.shell.DebugShell;
import emulator.shell.ShellCommand;
import emulator.util.AddressRange;

public class Show implements ShellCommand {
	//~ Constructors ..........................................................
	public Show () {
	}

	//~ Methods ...............................................................
	public boolean execute(DebugShell shell, String[] arg)
			throws EmulatorException {
		if (arg.length < 2) {
			shell.getOut().println("Missing argument!");
			printHelp(shell);
		} else {
			if (arg[1].equalsIgnoreCase("state")) {
				// show current state of cpu
				shell.getCpu().printState(shell.getOut());
			} else if (arg[1].equalsIgnoreCase("code")) {
				// show code memory contents at address, possibly unassembled

				AddressRange range = new AddressRange();
				if (arg.length < 3) {
					// Without an address, the range collapses to the current PC, which selects the
					// ten-line listing below.
					range.setStart(shell.getCpu().getPC());
					range.setEnd(shell.getCpu().getPC());
				} else {
					try {
						range = AddressRange.fromString(arg[2]);
					} catch (NumberFormatException e) {
						shell.getOut().println(
								"Illegal argument: " + e.getMessage());
						printHelp(shell);
						// The code branch returns here on a bad range instead of disassembling an
						// unset range.
						return false;
					}
				}

				Assembler assembler = shell.getAssembler();
				InstructionList instructions;
				// A range whose start equals its end is treated as a start point and disassembled
				// for 10 lines; any other range is disassembled from start to end.
				if (range.getStart() == range.getEnd()) {
					// Disassembly reads the memory block's raw data, while show memory and show
					// float read through the bus.
					instructions = assembler.disassembleLines(
							shell.getMemoryBlock().getData(),
							range.getStart(), 10);
				} else {
					instructions = assembler.disassemble(
							shell.getMemoryBlock().getData(),
							range.getStart(), range.getEnd());
				}
				shell.getOut().print(instructions.toString());
			} else if (arg[1].equalsIgnoreCase("memory")) {
				// show memory contents at address
				if (arg.length < 3) {
					shell.getOut().println("Missing address!");
					printHelp(shell);
				} else {
					try {
						AddressRange range = AddressRange.fromString(arg[2]);
						range.printMemory(shell.getBus(), shell.getOut());
					} catch (NumberFormatException e) {
						shell.getOut().println(
								"Illegal argument: " + e.getMessage());
						printHelp(shell);
					}
				}
			} else if (arg[1].equalsIgnoreCase("float")) {
				// show float value
				if (arg.length < 3) {
					shell.getOut().println("Missing address!");
					printHelp(shell);
				} else {
					try {
						// Only the range start is used: six consecutive bytes are read from there
						// through the bus, so a start of 100 reads addresses 100 to 105.
						AddressRange range = AddressRange.fromString(arg[2]);
						int[] bytes = new int[6];
						for (int i = 0; i < 6; i++) {
							bytes[i] = shell.getBus().read(i + range.getStart());
						}
						// The same six bytes are decoded with both fromFLPT and fromMFLPT, and
						// both results are printed.
						shell.getOut().println("FLTP: " + FloatHelper.fromFLPT(bytes));
						shell.getOut().println("MFLTP: " + FloatHelper.fromMFLPT(bytes));
					} catch (NumberFormatException e) {
						shell.getOut().println(
								"Illegal argument: " + e.getMessage());
						printHelp(shell);
					}
				}
			} else {
				printHelp(shell);
			}
		}
		return false;
	}

	public void printHelp(DebugShell shell) {
		shell.getOut().println("command syntax:");
		shell.getOut().println("show state           - show cpu state");
		shell.getOut().println("show memory <address>[-<address2>]");
		shell.getOut().println("                     - show memory contents at <address> (range)");
		shell.getOut().println("show code <address>[-<address2>]");
		shell.getOut().println("                     - show code at <address> (range)");
		shell.getOut().println("show code            - show code at PC");
		shell.getOut().println("show float <address> - show float variable at <address>");
	}
}
