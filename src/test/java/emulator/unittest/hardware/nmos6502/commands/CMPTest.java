/*
 * Checks CMP for several accumulator and operand pairs, computing each expected flag from the two
 * numbers.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.CMP;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class CMPTest {

    @Test
    public void testExecute() throws EmulatorException {
        checkCMP(0, 0);
        checkCMP(0,62);
        checkCMP(63,62);
        checkCMP(63,63);
        checkCMP(63,64);
        checkCMP(63,255);
        checkCMP(255,0);
    }

    private void checkCMP(int number, int operand) throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        cpu.setAccu(new HwByte(number));

        CMP cmp = new CMP();
        cmp.execute(cpu, new MockOperand(operand));

        Assert.assertEquals(number, cpu.getAccu().getNumber());
        Assert.assertEquals(number == operand, cpu.getFlags().getZero());
        // Carry means no borrow, that is, an unsigned accumulator >= operand.
        Assert.assertEquals(number >= operand, cpu.getFlags().getCarry());
        // Subtraction binds tighter than &, so this tests bit 7 of the difference: 63 vs 255 gives
        // -192, low byte 0x40, so negative is clear, and carry is clear too.
        Assert.assertEquals((number-operand & 0x80) != 0, cpu.getFlags().getNegative());
    }
}
