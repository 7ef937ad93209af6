/*
 * Runs each (zp),Y opcode twice, and the two runs differ only in the value of Y. getCycles builds
 * a new TimingTestBase per run, stores a zero-page pointer, sets Y, plants the two-byte
 * instruction at address 0 and returns the counted cycles.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

/**
 * Cycle counts for (zp),Y instructions, measured once with the index keeping the target in the
 * pointer's page and once with it carrying the target into the next page. STA takes 6 either way.
 */
public class IndirectYTest
{
	@Test
	public void testADC() throws EmulatorException
	{
        int opcode = 0x71;
        assertEquals(5, getCycles( opcode, false ));
        assertEquals(6, getCycles( opcode, true ));
	}

    @Test
    public void testAND() throws EmulatorException
    {
        int opcode = 0x31;
        assertEquals(5, getCycles( opcode, false ));
        assertEquals(6, getCycles( opcode, true ));
    }

    @Test
    public void testCMP() throws EmulatorException
    {
        int opcode = 0xD1;
        assertEquals(5, getCycles( opcode, false ));
        assertEquals(6, getCycles( opcode, true ));
    }

    @Test
    public void testEOR() throws EmulatorException
    {
        int opcode = 0x51;
        assertEquals(5, getCycles( opcode, false ));
        assertEquals(6, getCycles( opcode, true ));
    }

    @Test
    public void testLDA() throws EmulatorException
    {
        int opcode = 0xB1;
        assertEquals(5, getCycles( opcode, false ));
        assertEquals(6, getCycles( opcode, true ));
    }

    @Test
    public void testORA() throws EmulatorException
    {
        int opcode = 0x11;
        assertEquals(5, getCycles( opcode, false ));
        assertEquals(6, getCycles( opcode, true ));
    }

    @Test
    public void testSBC() throws EmulatorException
    {
        int opcode = 0xF1;
        assertEquals(5, getCycles( opcode, false ));
        assertEquals(6, getCycles( opcode, true ));
    }

    @Test
    public void testSTA() throws EmulatorException
    {
        int opcode = 0x91;
        assertEquals(6, getCycles( opcode, false ));
        assertEquals(6, getCycles( opcode, true ));
    }
    
    /**
     * A new base per call keeps the two measurements in a test apart. The pointer at 0x44 holds
     * 0x0087. With Y = 0x00 the target stays at 0x0087. With Y = 0xC0 it becomes 0x0087 + 0xC0 =
     * 0x0147, one page higher but still inside the 512-byte block.
     */
    private int getCycles( int opcode, boolean cross_page ) throws EmulatorException
    {
        TimingTestBase  test_base = new TimingTestBase();
        test_base.setMemoryWord( 0x44, 0x87 );
        // Y is the third argument; A, X and the status byte are zero.
        test_base.setRegisters( 0x00, 0x00, (cross_page) ? 0xC0 : 0x00, 0x00 );
        // The opcode goes to address 0 and its operand 0x44 names the zero-page pointer.
        test_base.setCommand( 0, opcode, 0x44, 0 );
        test_base.execute();
        return test_base.getElapsedCycles();
    }
}
