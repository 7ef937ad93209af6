/*
 * Checks that LDX copies the operand into X and sets only zero (0x02) for 0, and only negative
 * (0x80) for 0x9F, whose bit 7 is set.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.commands.LDX;

import org.junit.Before;
import org.junit.Test;

public class LDXTest extends CommandTestBase {

    @Before
    public void setUp() throws Exception {
        command = new LDX();
    }


    @Test
    public void testLoad() throws EmulatorException {
        executeAndCheckCommandOnX(command, 0, 0, 0x3F, 0, 0x3F);
    }

    @Test
    public void testLoadZero() throws EmulatorException {
        // X starts at 0x3F here so that loading 0 is a visible change.
        executeAndCheckCommandOnX(command, 0, 0x3F, 0, 0x02, 0);
    }

    @Test
    public void testLoadNegative() throws EmulatorException {
        executeAndCheckCommandOnX(command, 0, 0x3F, 0x9F, 0x80, 0x9F);
    }
}
