package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.ASO;
import emulator.unittest.hardware.nmos6502.MockOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class ASOTest {

	@Test
	public void testShiftThenOrIntoAccu() throws EmulatorException {
		// 0x81 shifts to 0x02 with carry; A = 0x40 ORed with it gives 0x42, so N and Z are clear.
		Cpu6502 cpu = new Cpu6502();
		cpu.setAccu(new HwByte(0x40));
		MockOperand operand = new MockOperand(0x81);
		new ASO().execute(cpu, operand);
		assertEquals(0x02, operand.getOperand());
		assertEquals(0x42, cpu.getAccu().getNumber());
		assertEquals(0x01, cpu.getFlags().getNumber() & 0x83);
	}
}
