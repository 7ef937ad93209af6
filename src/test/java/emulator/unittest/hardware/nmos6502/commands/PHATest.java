/*
 * Checks that PHA stores the accumulator at 0x0100 plus the current stack pointer and then
 * decrements the pointer. With SP 0xFF and accumulator 0x55, the byte lands at 0x01FF and SP ends
 * at 0xFE.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.clock.ClockImplementation;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.PHA;
import emulator.hardware.nmos6502.operands.NoOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class PHATest {

    @Test
    public void testExecute() throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        MemoryBlock memory = new MemoryBlock(0x10000);
        ClockImplementation clock = new ClockImplementation();
        cpu.attach(memory, clock);
        cpu.setSP(new HwByte(0xFF));
        cpu.setAccu(new HwByte(0x55));
        
        PHA pha = new PHA();
        pha.execute(cpu, new NoOperand());
        
        assertEquals(new HwByte(0xFE), cpu.getSP());
        assertEquals(cpu.getAccu(), memory.read(0x01FF));
    }
}
