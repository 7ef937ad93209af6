/*
 * Checks that JMP loads the operand value into the program counter and leaves the stack untouched.
 * With PC 0x1A2B and SP 0xFF, jumping to 0xFFD2 must give PC 0xFFD2 while SP stays 0xFF.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.clock.ClockImplementation;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.JMP;
import emulator.unittest.hardware.nmos6502.MockOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class JMPTest {

    @Test
    public void testExecute() throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        // A full 64 KiB memory and a clock are attached, so the stack page exists and the
        // unchanged SP is a meaningful check.
        MemoryBlock memory = new MemoryBlock(0x10000);
        ClockImplementation clock = new ClockImplementation();
        cpu.attach(memory, clock);
        cpu.setPC(0x1A2B);
        cpu.setSP(new HwByte(0xFF));
        
        JMP jmp = new JMP();
        jmp.execute(cpu, new MockOperand(0xFFD2));
        
        assertEquals(new HwByte(0xFF), (cpu.getSP()));
        assertEquals(new HwWord(0xFFD2), (cpu.getPC()));
    }
}
