/*
 * Checks how many cycles the NMOS 6502 core charges for each implied-mode and stack opcode. setUp
 * gives every test a new TimingTestBase. getCycles writes the opcode at address 0 with two zero
 * bytes after it, runs it through execute and reads the clock counter. Register-only opcodes are
 * expected to take 2 cycles, pushes 3, pulls 4, RTI and RTS 6 and BRK 7.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class ImpliedTest
{
    /**
     * Replaced before every test, so the counter read in one test never includes cycles run by
     * another.
     */
    TimingTestBase  test_base = null;
    
    @Before
    public void setUp() throws Exception
    {
        test_base = new TimingTestBase();
    }

    @Test
    public void testBRK() throws EmulatorException
    {
    	// BRK takes its vector from the top of the 64 KiB space (0xFFFE and 0xFFFF), well past the
    	// default 512-byte block, so a full-size block is attached first. This must come before
    	// getCycles, because resizing discards anything already written to memory.
    	test_base.resizeMemory(65536);    	
        assertEquals(7, getCycles( 0x00 ));
    }

    @Test
    public void testCLC() throws EmulatorException
    {
        assertEquals(2, getCycles( 0x18 ));
    }

    @Test
    public void testCLD() throws EmulatorException
    {
        assertEquals(2, getCycles( 0xD8 ));
    }

    @Test
    public void testCLI() throws EmulatorException
    {
        assertEquals(2, getCycles( 0x58 ));
    }

    @Test
    public void testCLV() throws EmulatorException
    {
        assertEquals(2, getCycles( 0xB8 ));
    }

    @Test
    public void testDEX() throws EmulatorException
    {
        assertEquals(2, getCycles( 0xCA ));
    }

    @Test
    public void testDEY() throws EmulatorException
    {
        assertEquals(2, getCycles( 0x88 ));
    }

    @Test
    public void testINX() throws EmulatorException
    {
        assertEquals(2, getCycles( 0xE8 ));
    }

    @Test
    public void testINY() throws EmulatorException
    {
        assertEquals(2, getCycles( 0xC8 ));
    }

    @Test
    public void testNOP() throws EmulatorException
    {
        assertEquals(2, getCycles( 0xEA ));
    }

    @Test
    public void testPHA() throws EmulatorException
    {
        assertEquals(3, getCycles( 0x48 ));
    }

    @Test
    public void testPHP() throws EmulatorException
    {
        assertEquals(3, getCycles( 0x08 ));
    }

    @Test
    public void testPLA() throws EmulatorException
    {
        // execute sets SP to 127, so the pull reads 0x0180, inside the 512-byte block.
        assertEquals(4, getCycles( 0x68 ));
    }

    @Test
    public void testPLP() throws EmulatorException
    {
        assertEquals(4, getCycles( 0x28 ));
    }

    @Test
    public void testRTI() throws EmulatorException
    {
        // With SP at 127, RTI pulls status and return address from 0x0180 to 0x0182, and RTS pulls
        // from 0x0180 and 0x0181, all within the default block.
        assertEquals(6, getCycles( 0x40 ));
    }

    @Test
    public void testRTS() throws EmulatorException
    {
        assertEquals(6, getCycles( 0x60 ));
    }

    @Test
    public void testSEC() throws EmulatorException
    {
        assertEquals(2, getCycles( 0x38 ));
    }

    @Test
    public void testSED() throws EmulatorException
    {
        assertEquals(2, getCycles( 0xF8 ));
    }

    @Test
    public void testSEI() throws EmulatorException
    {
        assertEquals(2, getCycles( 0x78 ));
    }

    @Test
    public void testTAX() throws EmulatorException
    {
        assertEquals(2, getCycles( 0xAA ));
    }

    @Test
    public void testTAY() throws EmulatorException
    {
        assertEquals(2, getCycles( 0xA8 ));
    }

    @Test
    public void testTSX() throws EmulatorException
    {
        assertEquals(2, getCycles( 0xBA ));
    }

    @Test
    public void testTXA() throws EmulatorException
    {
        assertEquals(2, getCycles( 0x8A ));
    }

    @Test
    public void testTXS() throws EmulatorException
    {
        assertEquals(2, getCycles( 0x9A ));
    }

    @Test
    public void testTYA() throws EmulatorException
    {
        assertEquals(2, getCycles( 0x98 ));
    }
    
    /**
     * Shared by every test above. The result is whatever the clock counted during the single
     * execute call, with PC pointing at address 0.
     */
    private int getCycles( int opcode ) throws EmulatorException
    {
        test_base.setCommand( 0, opcode, 0, 0 );
        test_base.execute();
        return test_base.getElapsedCycles();
    }
}
