/*
 * Checks BRK on a full 64 KB memory with a clock attached: the stack pushes, the jump through the
 * vector and the flags afterwards.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.clock.ClockImplementation;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.BRK;
import emulator.hardware.nmos6502.operands.NoOperand;

import org.junit.Assert;
import org.junit.Test;

public class BRKTest {


    @Test
    public void testExecute() throws EmulatorException {
        Cpu6502 cpu = new Cpu6502();
        MemoryBlock memory = new MemoryBlock(65536);
        // The vector at 0xFFFE/0xFFFF is stored low byte first, so 0xD2, 0xFF gives 0xFFD2 =
        // 65490, the expected new PC.
        memory.write(65534, 0xd2);
        memory.write(65535, 0xff);
        ClockImplementation clock = new ClockImplementation();

        cpu.attach(memory, clock);
        cpu.setPC(6699);
        cpu.setSP(new HwByte(0xff));

        BRK brk = new BRK();
        brk.execute(cpu, new NoOperand());

        Assert.assertEquals(new HwByte(0xFC), cpu.getSP());
        Assert.assertEquals(new HwWord(65490), cpu.getPC());
        // PC 6699 is 0x1A2B: the high byte 0x1A lands at 0x01FF, then 0x2C, one past the low byte,
        // at 0x01FE, and the flags with bit 0x10 at 0x01FD.
        Assert.assertEquals(0x1a, memory.read(511));
        Assert.assertEquals(0x2C, memory.read(510));

        Assert.assertEquals(new Flags6502(0x10), new HwByte(memory.read(509)));
        // The handler runs with IRQs masked.
        Assert.assertTrue(cpu.getFlags().getInterrupt());
    }
}
