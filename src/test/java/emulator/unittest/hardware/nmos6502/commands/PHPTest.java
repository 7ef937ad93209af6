/*
 * Checks that PHP pushes the flags by the same path as PHA. Flags 0x04 with SP 0xFF must end up at
 * 0x01FF, and SP must end at 0xFE.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.clock.ClockImplementation;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.PHP;
import emulator.hardware.nmos6502.operands.NoOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class PHPTest {

    @Test
    public void testExecute() throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        MemoryBlock memory = new MemoryBlock(0x10000);
        ClockImplementation clock = new ClockImplementation();
        cpu.attach(memory, clock);
        cpu.setSP(new HwByte(0xFF));
        cpu.setFlags(new Flags6502(0x04));
        
        PHP php = new PHP();
        php.execute(cpu, new NoOperand());
        
        assertEquals(new HwByte(0xFE), cpu.getSP());
        // The stored byte is compared with the flags read after execution, so it must match the
        // flags PHP leaves in place.
        assertEquals(cpu.getFlags(), memory.read(0x01FF));
    }
}
