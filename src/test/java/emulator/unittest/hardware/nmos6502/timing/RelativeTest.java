/*
 * Measures every conditional branch in three situations: not taken, taken within the same page,
 * and taken across a page boundary. Each test passes either 0 or the status bit its opcode
 * examines, so branch-on-clear opcodes are taken in the first two asserts and branch-on-set
 * opcodes in the last two. The expected counts are 2 when the branch is not taken, 3 when it is
 * taken and 4 when the taken target lies in another page. The crossing setup has no effect on a
 * branch that is not taken.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class RelativeTest
{
    @Test
    public void testBCC() throws EmulatorException
    {
        int opcode = 0x90;
        // 0x01 is the carry bit of the status byte. BVC and BVS use overflow 0x40, BPL and BMI use
        // negative 0x80, and BNE and BEQ use zero 0x02.
        int flag = 0x01;
        assertEquals(3, getCycles( opcode, 0, false ));
        assertEquals(4, getCycles( opcode, 0, true ));
        assertEquals(2, getCycles( opcode, flag, false ));
        assertEquals(2, getCycles( opcode, flag, true ));
    }

    @Test
    public void testBCS() throws EmulatorException
    {
        int opcode = 0xB0;
        int flag = 0x01;
        assertEquals(2, getCycles( opcode, 0, false ));
        assertEquals(2, getCycles( opcode, 0, true ));
        assertEquals(3, getCycles( opcode, flag, false ));
        assertEquals(4, getCycles( opcode, flag, true ));
    }

    @Test
    public void testBVC() throws EmulatorException
    {
        int opcode = 0x50;
        int flag = 0x40;
        assertEquals(3, getCycles( opcode, 0, false ));
        assertEquals(4, getCycles( opcode, 0, true ));
        assertEquals(2, getCycles( opcode, flag, false ));
        assertEquals(2, getCycles( opcode, flag, true ));
    }

    @Test
    public void testBVS() throws EmulatorException
    {
        int opcode = 0x70;
        int flag = 0x40;
        assertEquals(2, getCycles( opcode, 0, false ));
        assertEquals(2, getCycles( opcode, 0, true ));
        assertEquals(3, getCycles( opcode, flag, false ));
        assertEquals(4, getCycles( opcode, flag, true ));
    }

    @Test
    public void testBPL() throws EmulatorException
    {
        int opcode = 0x10;
        int flag = 0x80;
        assertEquals(3, getCycles( opcode, 0, false ));
        assertEquals(4, getCycles( opcode, 0, true ));
        assertEquals(2, getCycles( opcode, flag, false ));
        assertEquals(2, getCycles( opcode, flag, true ));
    }

    @Test
    public void testBMI() throws EmulatorException
    {
        int opcode = 0x30;
        int flag = 0x80;
        assertEquals(2, getCycles( opcode, 0, false ));
        assertEquals(2, getCycles( opcode, 0, true ));
        assertEquals(3, getCycles( opcode, flag, false ));
        assertEquals(4, getCycles( opcode, flag, true ));
    }

    @Test
    public void testBNE() throws EmulatorException
    {
        int opcode = 0xD0;
        int flag = 0x02;
        assertEquals(3, getCycles( opcode, 0, false ));
        assertEquals(4, getCycles( opcode, 0, true ));
        assertEquals(2, getCycles( opcode, flag, false ));
        assertEquals(2, getCycles( opcode, flag, true ));
    }

    @Test
    public void testBEQ() throws EmulatorException
    {
        int opcode = 0xF0;
        int flag = 0x02;
        assertEquals(2, getCycles( opcode, 0, false ));
        assertEquals(2, getCycles( opcode, 0, true ));
        assertEquals(3, getCycles( opcode, flag, false ));
        assertEquals(4, getCycles( opcode, flag, true ));
    }

    /**
     * A new base per call keeps the four measurements in a test independent. The offset 0x70 is
     * positive, so the target is the address after the two-byte branch plus 0x70. From address
     * 0x00 that is 0x02 + 0x70 = 0x72, in the same page. From 0xF0 it is 0xF2 + 0x70 = 0x162,
     * which is in page 1 but still inside the 512-byte block.
     */
    private int getCycles( int opcode, int flags, boolean cross_page ) throws EmulatorException
    {
        TimingTestBase  test_base = new TimingTestBase();
        // Only the status byte matters here; A, X and Y are zeroed.
        test_base.setRegisters( 0x00, 0x00, 0x00, flags );
        test_base.setCommand( (cross_page) ? 0xF0 : 0x00, opcode, 0x70, 0 );
        test_base.execute();
        return test_base.getElapsedCycles();
    }
}
