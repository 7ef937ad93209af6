/*
 * Checks that JSR pushes a return address onto the stack page and then jumps to the operand value
 * 0xFFD2.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.clock.ClockImplementation;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.JSR;
import emulator.unittest.hardware.nmos6502.MockOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class JSRTest {

    @Test
    public void testExecute() throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        MemoryBlock memory = new MemoryBlock(0x10000);
        ClockImplementation clock = new ClockImplementation();
        cpu.attach(memory, clock);
        cpu.setPC(0x1A2B);
        cpu.setSP(new HwByte(0xFF));
        
        JSR jsr = new JSR();
        jsr.execute(cpu, new MockOperand(0xFFD2));
        
        // Two bytes were pushed, so SP drops from 0xFF to 0xFD.
        assertEquals(0xFD, cpu.getSP().getNumber());
        assertEquals(0xFFD2, cpu.getPC());
        // The high byte 0x1A goes to 0x01FF first and the low byte to 0x01FE. The low byte is
        // 0x2A, one less than the PC's 0x2B, so the pushed address is 0x1A2A.
        assertEquals(0x1A, memory.read(0x01FF));
        assertEquals(0x2A, memory.read(0x01FE));
    }
}
