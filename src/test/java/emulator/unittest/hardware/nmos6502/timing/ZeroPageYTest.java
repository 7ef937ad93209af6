/*
 * Checks the two zero-page,Y opcodes, LDX and STX, each expected at 4 cycles with operand 0x44. Y
 * is left as a new core sets it, and setUp gives each test its own TimingTestBase.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class ZeroPageYTest
{
    TimingTestBase  test_base = null;
    
    @Before
    public void setUp() throws Exception
    {
        test_base = new TimingTestBase();
    }

    @Test
    public void testLDX() throws EmulatorException
    {
        assertEquals(4, getCycles( 0xB6 ));
    }

    @Test
    public void testSTX() throws EmulatorException
    {
        assertEquals(4, getCycles( 0x96 ));
    }

    /**
     * Uses the same layout as the zero-page tests: the opcode at address 0, operand 0x44, then a
     * zero byte.
     */
    private int getCycles( int opcode ) throws EmulatorException
    {
        test_base.setCommand( 0, opcode, 0x44, 0 );
        test_base.execute();
        return test_base.getElapsedCycles();
    }
}
