/*
 * Runs the increment cases on the Y register with a NoOperand. 0x3F becomes 0x40 with flags 0,
 * 0x7F crosses into bit 7 and expects 0x80, and 0xFF wraps to zero and expects 0x02.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.INY;
import emulator.hardware.nmos6502.operands.NoOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class INYTest {

    @Test
    public void testIncPositive() throws EmulatorException {
        executeAndCheckINY(0x3F, 0x00);
    }

    @Test
    public void testIncNegative() throws EmulatorException {
        executeAndCheckINY(0x7F, 0x80);
    }

    @Test
    public void testIncZero() throws EmulatorException {
        executeAndCheckINY(0xFF, 0x02);
    }
    
    
    private void executeAndCheckINY(int y_val, int expected_flags) throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        cpu.setY(new HwByte(y_val));
        new INY().execute(cpu, new NoOperand());
        
        // For 0xFF the expected HwByte comes from 0x100, so the check relies on HwByte wrapping it
        // to the byte INY stored.
        assertEquals(new HwByte(y_val+1), cpu.getY());
        assertEquals(new Flags6502(expected_flags), cpu.getFlags());
    }
}
