/*
 * Checks that CLC leaves the carry flag clear whether it starts clear (flags 0x00) or set (flags
 * 0x01).
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.CLC;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class CLCTest {

    @Test
    public void testClearFromFalse() throws EmulatorException {
        final Cpu6502 cpu = new Cpu6502();
        cpu.setFlags(new Flags6502(0x00));

        CLC clc = new CLC();
        clc.execute(cpu, new MockOperand(0x00));

        // Only the carry flag is asserted; the MockOperand value plays no part in the check.
        Assert.assertEquals(false, cpu.getFlags().getCarry());
    }

    @Test
    public void testClearFromTrue() throws EmulatorException {
        final Cpu6502 cpu = new Cpu6502();
        // Bit 0x01 is the carry, so this case shows CLC actively clears it rather than leaving it
        // alone.
        cpu.setFlags(new Flags6502(0x01));

        CLC clc = new CLC();
        clc.execute(cpu, new MockOperand(0x00));

        Assert.assertEquals(false, cpu.getFlags().getCarry());
    }

}
