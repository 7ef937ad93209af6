/*
 * Checks AND over a grid of accumulator and operand values, computing the expected flags alongside
 * the expected result.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.commands.AND;

import org.junit.Before;
import org.junit.Test;

public class ANDTest extends CommandTestBase {

    @Before
    public void setUp() {
        command = new AND();
    }

    @Test
    public void testAndFull() throws EmulatorException {
        // Steps of 16 and 8 give 16 × 32 = 512 pairs rather than all 65536, yet they still reach
        // zero results and results with bit 7 set.
        for (int i = 0; i < 256; i+=16) {
            for (int j = 0; j < 256; j+=8) {
                int accu_post = i & j;
                int flags_post = 0;
                if (accu_post == 0) {
                    flags_post |= 0x02;
                }
                if (accu_post > 127) {
                    flags_post |= 0x80;
                }
                executeAndCheckCommandOnAccu(command,
                        0,
                        i,
                        j,
                        flags_post,
                        accu_post
                );
            }
        }
    }
}
