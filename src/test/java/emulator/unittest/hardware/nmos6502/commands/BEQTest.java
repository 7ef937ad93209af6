/*
 * Inherited branch tests for BEQ, expecting a branch only when flag bit 1 (zero) is set.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.hardware.nmos6502.commands.BEQ;

import org.junit.Before;

public class BEQTest extends BranchTestBase {

    @Before
    public void setUp() {
        branch_command = new BEQ();
        bit = 1;
        value = true;
    }
}
