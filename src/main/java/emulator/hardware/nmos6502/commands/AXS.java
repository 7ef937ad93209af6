/*
 * Stores the bitwise AND of the accumulator and X into the operand location and leaves every flag
 * as it was. Four addressing modes are registered, including a zero-page form indexed by Y.
 */
package emulator.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.CommandSet;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.Absolute;
import emulator.hardware.nmos6502.operands.IndirectX;
import emulator.hardware.nmos6502.operands.ZeroPage;
import emulator.hardware.nmos6502.operands.ZeroPageY;

public class AXS implements Command {

	@Override
	public void execute(Cpu6502 cpu, Operand operand)
			throws EmulatorException {
		// and() is applied to the HwByte object returned by getAccu, and that same object is then
		// passed to setByte.
		HwByte value = cpu.getAccu();
		value.and(cpu.getX());
		operand.setByte(value);
	}

	@Override
	public String getName() {
		return "AXS";
	}

	@Override
	public void register(CommandSet cset) {
		cset.defineCommand(0x8F, this, new Absolute());
		cset.defineCommand(0x87, this, new ZeroPage());
		cset.defineCommand(0x97, this, new ZeroPageY());
		cset.defineCommand(0x83, this, new IndirectX());
	}

}
