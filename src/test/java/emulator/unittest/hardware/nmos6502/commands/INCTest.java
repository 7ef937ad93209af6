/*
 * Tests that INC increments a MockOperand in place and leaves the flags exactly as given. 0x3F
 * becomes 0x40 with no flags, 0x7F becomes 0x80 and sets negative (0x80), and 0xFF rolls over to
 * zero and sets zero (0x02).
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.INC;
import emulator.unittest.hardware.nmos6502.MockOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class INCTest {

    @Test
    public void testIncPositive() throws EmulatorException {
        executeAndCheckINC(0x3F, 0x00);
    }

    @Test
    public void testIncNegative() throws EmulatorException {
        executeAndCheckINC(0x7F, 0x80);
    }

    @Test
    public void testIncZero() throws EmulatorException {
        executeAndCheckINC(0xFF, 0x02);
    }
    
    
    private void executeAndCheckINC(int val, int expected_flags) throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        MockOperand operand = new MockOperand(val);
        new INC().execute(cpu, operand);
        
        // For 0xFF the expected HwByte is built from 0x100, so this relies on HwByte reducing it
        // to the same byte the command produced.
        assertEquals(new HwByte(val+1), operand.getByte());
        assertEquals(new Flags6502(expected_flags), cpu.getFlags());
    }
}
