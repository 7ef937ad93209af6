/*
 * Checks that CLI leaves the interrupt flag clear whether it starts clear (flags 0x00) or set
 * (flags 0x04).
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.commands.CLI;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class CLITest {

    @Test
    public void testClearFromFalse() throws EmulatorException {
        final Cpu6502 cpu = new Cpu6502();
        cpu.setFlags(new Flags6502(0x00));

        CLI cli = new CLI();
        cli.execute(cpu, new MockOperand(0x00));

        // Only the interrupt flag is asserted; the MockOperand value plays no part in the check.
        Assert.assertEquals(false, cpu.getFlags().getInterrupt());
    }

    @Test
    public void testClearFromTrue() throws EmulatorException {
        final Cpu6502 cpu = new Cpu6502();
        // Bit 0x04 is the interrupt flag, so this case shows CLI actively clears it rather than
        // leaving it alone.
        cpu.setFlags(new Flags6502(0x04));

        CLI cli = new CLI();
        cli.execute(cpu, new MockOperand(0x00));

        Assert.assertEquals(false, cpu.getFlags().getInterrupt());
    }

}
