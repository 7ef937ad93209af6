/*
 * Tests LSR on a MockOperand with the flags compared as a full mask. The operand shifts right one
 * bit, flag 0x01 takes the bit shifted out of bit 0, and 0x02 marks a zero result.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.LSR;
import emulator.unittest.hardware.nmos6502.MockOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class LSRTest {

    @Test
    public void testRotatePositive() throws EmulatorException {
        // 0x80 shifts to 0x40, and no flag is set because bit 0 was clear.
        executeAndCheckLSR(0x00, 0x80, 0x00, 0x40);
    }

    @Test
    public void testRotateNegative() throws EmulatorException {
        // Flag 0x01, set beforehand, is cleared because the bit shifted out of 0x00 is 0; the zero
        // result adds 0x02.
        executeAndCheckLSR(0x01, 0x00, 0x02, 0x00);
    }

    @Test
    public void testRotateZero() throws EmulatorException {
        // 0x01 shifts to 0 and its low bit moves into flag 0x01, so the flags end as 0x03.
        executeAndCheckLSR(0x00, 0x01, 0x03, 0x00);
    }
    
    
    private void executeAndCheckLSR(int flags, int val, int expected_flags, int expected_val) 
            throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        MockOperand operand = new MockOperand(val);
        cpu.setFlags(new Flags6502(flags));
        new LSR().execute(cpu, operand);
        
        assertEquals(new HwByte(expected_val), operand.getByte());
        assertEquals(new Flags6502(expected_flags), cpu.getFlags());
    }
}
