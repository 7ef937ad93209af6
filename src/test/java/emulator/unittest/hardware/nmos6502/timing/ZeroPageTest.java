/*
 * Checks the cycle count of each zero-page opcode listed, always with operand address 0x44. setUp
 * creates a fresh TimingTestBase for each test, and getCycles writes the opcode at address 0, runs
 * it and reads the clock. Loads, stores, compares, BIT and arithmetic are expected to take 3
 * cycles. The shift, rotate, INC and DEC opcodes, which read a byte, change it and write it back,
 * are expected to take 5.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class ZeroPageTest
{
    /**
     * Recreated by setUp before each test, so each counter reading covers only that test's
     * instruction.
     */
    TimingTestBase  test_base = null;
    
    @Before
    public void setUp() throws Exception
    {
        test_base = new TimingTestBase();
    }

    @Test
    public void testADC() throws EmulatorException
    {
        assertEquals(3, getCycles( 0x65 ));
    }

    @Test
    public void testAND() throws EmulatorException
    {
        assertEquals(3, getCycles( 0x25 ));
    }

    @Test
    public void testASL() throws EmulatorException
    {
        // Read-modify-write opcodes are expected at 5 cycles, two more than plain reads such as
        // ADC at 3.
        assertEquals(5, getCycles( 0x06 ));
    }
    
    @Test
    public void testBIT() throws EmulatorException
    {
        assertEquals(3, getCycles( 0x24 ));
    }

    @Test
    public void testCMP() throws EmulatorException
    {
        assertEquals(3, getCycles( 0xC5 ));
    }

    @Test
    public void testCPX() throws EmulatorException
    {
        assertEquals(3, getCycles( 0xE4 ));
    }

    @Test
    public void testCPY() throws EmulatorException
    {
        assertEquals(3, getCycles( 0xC4 ));
    }

    @Test
    public void testDEC() throws EmulatorException
    {
        assertEquals(5, getCycles( 0xC6 ));
    }

    @Test
    public void testEOR() throws EmulatorException
    {
        assertEquals(3, getCycles( 0x45 ));
    }

    @Test
    public void testINC() throws EmulatorException
    {
        assertEquals(5, getCycles( 0xE6 ));
    }

    @Test
    public void testLDA() throws EmulatorException
    {
        assertEquals(3, getCycles( 0xA5 ));
    }

    @Test
    public void testLDX() throws EmulatorException
    {
        assertEquals(3, getCycles( 0xA6 ));
    }
    
    @Test
    public void testLDY() throws EmulatorException
    {
        assertEquals(3, getCycles( 0xA4 ));
    }

    @Test
    public void testLSR() throws EmulatorException
    {
        assertEquals(5, getCycles( 0x46 ));
    }
    
    @Test
    public void testORA() throws EmulatorException
    {
        assertEquals(3, getCycles( 0x05 ));
    }

    @Test
    public void testROL() throws EmulatorException
    {
        assertEquals(5, getCycles( 0x26 ));
    }

    @Test
    public void testROR() throws EmulatorException
    {
        assertEquals(5, getCycles( 0x66 ));
    }

    @Test
    public void testSBC() throws EmulatorException
    {
        assertEquals(3, getCycles( 0xE5 ));
    }

    @Test
    public void testSTA() throws EmulatorException
    {
        // Stores are expected at the same 3 cycles as loads in this mode.
        assertEquals(3, getCycles( 0x85 ));
    }

    @Test
    public void testSTX() throws EmulatorException
    {
        assertEquals(3, getCycles( 0x86 ));
    }
    
    @Test
    public void testSTY() throws EmulatorException
    {
        assertEquals(3, getCycles( 0x84 ));
    }
    
    /**
     * Writes the opcode, the zero-page operand 0x44 and a trailing zero byte starting at address
     * 0, then runs it once and returns the counter.
     */
    private int getCycles( int opcode ) throws EmulatorException
    {
        test_base.setCommand( 0, opcode, 0x44, 0 );
        test_base.execute();
        return test_base.getElapsedCycles();
    }
}
