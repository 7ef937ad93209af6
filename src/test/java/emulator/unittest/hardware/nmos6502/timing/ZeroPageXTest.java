/*
 * Checks zero-page,X timing for each opcode listed, using the zero-page layout: the opcode at
 * address 0 and operand 0x44 after it. No register is set, so X keeps the value a new Cpu6502
 * starts with. Reads, stores and arithmetic are expected to take 4 cycles, one more than plain
 * zero-page. The read-modify-write shifts, rotates, INC and DEC are expected to take 6.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class ZeroPageXTest
{
    TimingTestBase  test_base = null;
    
    @Before
    public void setUp() throws Exception
    {
        test_base = new TimingTestBase();
    }

    @Test
    public void testADC() throws EmulatorException
    {
        assertEquals(4, getCycles( 0x75 ));
    }

    @Test
    public void testAND() throws EmulatorException
    {
        assertEquals(4, getCycles( 0x35 ));
    }

    @Test
    public void testASL() throws EmulatorException
    {
        assertEquals(6, getCycles( 0x16 ));
    }

    @Test
    public void testCMP() throws EmulatorException
    {
        assertEquals(4, getCycles( 0xD5 ));
    }

    @Test
    public void testDEC() throws EmulatorException
    {
        assertEquals(6, getCycles( 0xD6 ));
    }

    @Test
    public void testEOR() throws EmulatorException
    {
        assertEquals(4, getCycles( 0x55 ));
    }

    @Test
    public void testINC() throws EmulatorException
    {
        assertEquals(6, getCycles( 0xF6 ));
    }

    @Test
    public void testLDA() throws EmulatorException
    {
        assertEquals(4, getCycles( 0xB5 ));
    }

    @Test
    public void testLDY() throws EmulatorException
    {
        assertEquals(4, getCycles( 0xB4 ));
    }

    @Test
    public void testLSR() throws EmulatorException
    {
        assertEquals(6, getCycles( 0x56 ));
    }
    
    @Test
    public void testORA() throws EmulatorException
    {
        assertEquals(4, getCycles( 0x15 ));
    }

    @Test
    public void testROL() throws EmulatorException
    {
        assertEquals(6, getCycles( 0x36 ));
    }

    @Test
    public void testROR() throws EmulatorException
    {
        assertEquals(6, getCycles( 0x76 ));
    }

    @Test
    public void testSBC() throws EmulatorException
    {
        assertEquals(4, getCycles( 0xF5 ));
    }

    @Test
    public void testSTA() throws EmulatorException
    {
        assertEquals(4, getCycles( 0x95 ));
    }

    @Test
    public void testSTY() throws EmulatorException
    {
        assertEquals(4, getCycles( 0x94 ));
    }

    /**
     * Zero-page indexing wraps inside page zero, so 0x44 + X cannot cross a page whatever X holds,
     * and no crossing case is needed.
     */
    private int getCycles( int opcode ) throws EmulatorException
    {
        test_base.setCommand( 0, opcode, 0x44, 0 );
        test_base.execute();
        return test_base.getElapsedCycles();
    }
}
