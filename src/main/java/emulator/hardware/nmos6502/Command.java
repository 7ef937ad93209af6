/*
 * Instructions register their opcodes in a CommandSet, then execute on a Cpu6502.
 */
package emulator.hardware.nmos6502;

import emulator.EmulatorException;

public interface Command {
	void register(CommandSet cmdset);
	void execute(Cpu6502 cpu, Operand operand) throws EmulatorException;
	String getName();
}
