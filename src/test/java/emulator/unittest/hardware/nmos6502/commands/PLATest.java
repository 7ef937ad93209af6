/*
 * Tests PLA pulling a byte from the stack into the accumulator for a zero, a positive and a
 * negative value. setUp attaches fresh 64 KiB memory and a clock before each test, so nothing
 * carries over between tests.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.clock.ClockImplementation;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.commands.PLA;
import emulator.hardware.nmos6502.operands.NoOperand;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class PLATest {

    /**
     * Assigned fresh by setUp for every test; checkPopAndFlags reads both fields.
     */
    private Cpu6502 cpu;
    private MemoryBlock memory;
    
    @Before
    public void setUp() {
        cpu = new Cpu6502();
        memory = new MemoryBlock(0x10000);
        ClockImplementation clock = new ClockImplementation();
        cpu.attach(memory, clock);
    }

    @Test
    public void testPopZero() throws EmulatorException {
        checkPopAndFlags(0, true, false);
    }

    @Test
    public void testPopPositive() throws EmulatorException {
        checkPopAndFlags(0x7A, false, false);
    }

    @Test
    public void testPopNegative() throws EmulatorException {
        checkPopAndFlags(0xAA, false, true);
    }
    
    private void checkPopAndFlags(int test_number, boolean zero_expected, boolean negative_expected) 
            throws EmulatorException {
        // SP 0xFE means the pull first raises it to 0xFF and then reads 0x01FF, where the test
        // value is written.
        cpu.setSP(new HwByte(0xFE));
        memory.write(0x01FF, test_number);
        // The accumulator is preset to 0x55, which differs from every test value, so a missing
        // load is caught.
        cpu.setAccu(new HwByte(0x55));
        
        new PLA().execute(cpu, new NoOperand());
        
        assertEquals(new HwByte(0xFF), cpu.getSP());
        assertEquals(new HwByte(test_number), cpu.getAccu());
        // Only the zero and negative flags are checked. 0 sets zero, 0x7A leaves both clear, and
        // 0xAA has bit 7 set and sets negative.
        assertEquals(zero_expected, cpu.getFlags().getZero());
        assertEquals(negative_expected, cpu.getFlags().getNegative());
    }

}
