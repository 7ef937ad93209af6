/*
 * Checks BIT over a grid of accumulator and operand values: the accumulator must come back
 * unchanged while the flags are derived from the operand.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.commands.BIT;

import org.junit.Before;
import org.junit.Test;

public class BITTest extends CommandTestBase {
    @Before
    public void setUp() {
        command = new BIT();
    }

    @Test
    public void testBitFull() throws EmulatorException {
        for (int i = 0; i < 256; i+=16) {
            for (int j = 0; j < 256; j+=8) {
                int accu_post = i ;
                int flags_post = 0;
                if ((i & j) == 0) {
                    flags_post |= 0x02;
                }
                // Negative and overflow copy bits 7 and 6 of the operand itself, not of the AND
                // result; only zero depends on accu & operand.
                if ((j & 0x80) != 0) {
                    flags_post |= 0x80;
                }
                if ((j & 0x40) != 0) {
                    flags_post |= 0x40;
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
