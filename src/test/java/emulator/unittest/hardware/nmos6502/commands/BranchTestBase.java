/*
 * Shared branch tests for the BCC to BVS test classes, which set the command, the flag bit it
 * tests and the bit value that should make it branch. Each test builds a fresh Cpu6502, sets PC
 * and that one flag bit, runs the branch with a MockOperand and checks the resulting PC.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwWord;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.unittest.hardware.nmos6502.MockOperand;

import org.junit.Assert;
import org.junit.Test;

public class BranchTestBase {

    protected Command branch_command;
    protected int bit;
    protected boolean value;

    @Test
    public void testBranchNot() throws EmulatorException {
        // If this base class is run on its own, branch_command is null and each test passes
        // without checking anything.
        if (branch_command != null) {
            final Cpu6502 cpu = new Cpu6502();
            cpu.setPC(0);
            Flags6502 flags = cpu.getFlags();
            flags.setBit(bit, !value);
            cpu.setFlags(flags);

            branch_command.execute(cpu, new MockOperand(63));

            Assert.assertEquals(new HwWord(0), cpu.getPC());
        }
    }

    @Test
    public void testBranchForward() throws EmulatorException {
        if (branch_command != null) {
            final Cpu6502 cpu = new Cpu6502();
            cpu.setPC(0);
            Flags6502 flags = cpu.getFlags();
            flags.setBit(bit, value);
            cpu.setFlags(flags);

            branch_command.execute(cpu, new MockOperand(63));

            Assert.assertEquals(new HwWord(63), cpu.getPC());
        }
    }

    @Test
    public void testBranchBackwards() throws EmulatorException {
        if (branch_command != null) {
            final Cpu6502 cpu = new Cpu6502();
            cpu.setPC(511);
            Flags6502 flags = cpu.getFlags();
            flags.setBit(bit, value);
            cpu.setFlags(flags);

            // Operand 254 acts as the signed offset -2, so 511 - 2 = 509.
            branch_command.execute(cpu, new MockOperand(254));

            Assert.assertEquals(new HwWord(509), cpu.getPC());
        }
    }
}
