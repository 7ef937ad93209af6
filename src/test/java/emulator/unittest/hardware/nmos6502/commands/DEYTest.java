/*
 * Runs the same three cases as the DEC test on the Y register: 0x3F gives 0x3E with no flags, 0x00
 * gives a negative result (0x80), and 0x01 gives zero (0x02). NoOperand is passed because DEY
 * works on Y alone.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.DEY;
import emulator.hardware.nmos6502.operands.NoOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class DEYTest {

    @Test
    public void testDecPositive() throws EmulatorException {
        executeAndCheckDEY(0x3F, 0x00);
    }

    @Test
    public void testDecNegative() throws EmulatorException {
        executeAndCheckDEY(0x00, 0x80);
    }

    @Test
    public void testDecZero() throws EmulatorException {
        executeAndCheckDEY(0x01, 0x02);
    }
    
    
    private void executeAndCheckDEY(int val, int expected_flags) throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        cpu.setY(new HwByte(val));
        new DEY().execute(cpu, new NoOperand());
        
        // Y is compared against HwByte(val-1), so for 0x00 the expected object is made from -1.
        assertEquals(new HwByte(val-1), cpu.getY());
        assertEquals(new Flags6502(expected_flags), cpu.getFlags());
    }
}
