/*
 * Checks ASL on every byte value 0 to 255, deriving the expected result and flags from a Java
 * shift on the unmasked 9-bit value.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.commands.ASL;

import org.junit.Before;
import org.junit.Test;

public class ASLTest extends CommandTestBase {

    @Before
    public void setUp() throws Exception {
        command = new ASL();
    }

    @Test
    public void testASLFull() throws EmulatorException {
        for (int i = 0; i < 256; i++) {
            int op_post = i << 1;
            int flags_post = 0;
            if ((op_post & 0xFF) == 0) {
                flags_post |= 0x2;
            }
            if ((op_post & 0xFF) > 127) {
                flags_post |= 0x80;
            }
            // The bit shifted out of bit 7 becomes the carry: 0x80 << 1 = 0x100 gives result 0
            // with zero and carry (0x03).
            if (op_post > 255) {
                flags_post |= 0x01;
            }
            executeAndCheckCommandOnOperand(command,
                    0,
                    i,
                    flags_post,
                    op_post & 0xFF
                    );
        }
    }
}
