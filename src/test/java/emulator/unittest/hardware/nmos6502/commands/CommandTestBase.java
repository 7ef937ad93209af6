/*
 * Shared helpers for command tests. Each helper builds a fresh Cpu6502, seeds the flags and at
 * most one register, and wraps the operand value in a MockOperand. It then runs the given command
 * and asserts the target value and the complete flag set. Subclasses assign command in a @Before
 * method and pass it to a helper, which reads only its parameter and not the field. No memory or
 * clock is attached here, so stack tests set up their own CPU.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.nmos6502.Command;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Flags6502;
import emulator.unittest.hardware.nmos6502.MockOperand;

import static org.junit.Assert.assertEquals;

public class CommandTestBase {
    
    /**
     * Will be set by the derived class
     */
    protected Command command;
    

    /**
     * Checks a command whose result lands in the accumulator, with op as the operand value; e.g.
     * EOR with accu_pre 0x80 and op 0x08 must leave 0x88 and flags 0x80.
     */
    protected void executeAndCheckCommandOnAccu(Command command, int flags_pre, int accu_pre, 
            int op, int flags_post, int accu_post) throws EmulatorException {
        MockOperand operand = new MockOperand(op);
        Cpu6502 cpu = new Cpu6502();
        cpu.setFlags(new Flags6502(flags_pre));
        cpu.setAccu(new HwByte(accu_pre));
        command.execute(cpu, operand);
        
        assertEquals(accu_post, cpu.getAccu().getNumber());
        // Flags are compared as one whole Flags6502, so any flag the command sets or clears
        // unexpectedly fails the test.
        assertEquals(new Flags6502(flags_post), cpu.getFlags());
    }

    protected void executeAndCheckCommandOnX(Command command, int flags_pre, int value_pre, 
            int op, int flags_post, int value_post) throws EmulatorException {
        MockOperand operand = new MockOperand(op);
        Cpu6502 cpu = new Cpu6502();
        cpu.setFlags(new Flags6502(flags_pre));
        cpu.setX(new HwByte(value_pre));
        command.execute(cpu, operand);
        
        assertEquals(value_post, cpu.getX().getNumber());
        assertEquals(new Flags6502(flags_post), cpu.getFlags());
    }

    protected void executeAndCheckCommandOnY(Command command, int flags_pre, int value_pre, 
            int op, int flags_post, int value_post) throws EmulatorException {
        MockOperand operand = new MockOperand(op);
        Cpu6502 cpu = new Cpu6502();
        cpu.setFlags(new Flags6502(flags_pre));
        cpu.setY(new HwByte(value_pre));
        command.execute(cpu, operand);
        
        assertEquals(value_post, cpu.getY().getNumber());
        assertEquals(new Flags6502(flags_post), cpu.getFlags());
    }

    /**
     * For commands that write their result back into the operand: no register is seeded, and only
     * the operand's final byte and the flags are checked.
     */
    protected void executeAndCheckCommandOnOperand(Command command, int flags_pre, int op_pre, 
            int flags_post, int op_post) throws EmulatorException {
        MockOperand operand = new MockOperand(op_pre);
        Cpu6502 cpu = new Cpu6502();
        cpu.setFlags(new Flags6502(flags_pre));
        command.execute(cpu, operand);
        
        assertEquals(op_post, operand.getByte().getNumber());
        assertEquals(new Flags6502(flags_post), cpu.getFlags());
    }



}
