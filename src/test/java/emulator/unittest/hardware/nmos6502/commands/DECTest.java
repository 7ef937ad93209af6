/*
 * Tests that DEC decrements a MockOperand in place and leaves the flags exactly at the given mask,
 * where 0x02 is zero and 0x80 is negative. Because all flags are compared, a new Cpu6502 must
 * start with every other flag clear.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.DEC;
import emulator.unittest.hardware.nmos6502.MockOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class DECTest {

    @Test
    public void testDecPositive() throws EmulatorException {
        executeAndCheckDEC(0x3F, 0x00);
    }

    @Test
    public void testDecNegative() throws EmulatorException {
        // 0x00 decrements to a negative byte, so only 0x80 is expected.
        executeAndCheckDEC(0x00, 0x80);
    }

    @Test
    public void testDecZero() throws EmulatorException {
        executeAndCheckDEC(0x01, 0x02);
    }
    
    
    private void executeAndCheckDEC(int val, int expected_flags) throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        MockOperand operand = new MockOperand(val);
        new DEC().execute(cpu, operand);
        
        // The expected byte is built from val-1, which is -1 in the 0x00 case, so the check
        // depends on HwByte treating that like the wrapped result.
        assertEquals(new HwByte(val-1), operand.getByte());
        assertEquals(new Flags6502(expected_flags), cpu.getFlags());
    }
}
