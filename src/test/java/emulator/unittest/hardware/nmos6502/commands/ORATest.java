/*
 * Samples ORA over the same 512 accumulator and operand pairs as the EOR test, with results
 * predicted by plain int OR.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.EmulatorException;
import emulator.hardware.nmos6502.commands.ORA;

import org.junit.Before;
import org.junit.Test;

public class ORATest extends CommandTestBase {
    
    @Before
    public void setUp() {
        command = new ORA();
    }

    @Test
    public void testOraFull() throws EmulatorException {
        for (int i = 0; i < 256; i+=16)
            for (int j = 0; j < 256; j+=8) {
                int accu_post = i | j;
                int flags_post = 0;
                
                // if accu is post is zero, then the zero flag should be set
                if (accu_post == 0)
                    flags_post |= 0x02;
                // Only i = j = 0 yields zero here. For example, 0x70 | 0x08 = 0x78 leaves flags 0,
                // while 0x80 | 0x08 sets 0x80.
                if (accu_post > 127)
                    flags_post |= 0x80;
                
                executeAndCheckCommandOnAccu(command, 0, i, j, flags_post, accu_post);
            }
    }


}
