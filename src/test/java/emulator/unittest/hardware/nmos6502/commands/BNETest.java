/*
 * Inherited branch tests for BNE, expecting a branch only when flag bit 1 (zero) is clear.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.hardware.nmos6502.commands.BNE;

import org.junit.Before;

public class BNETest extends BranchTestBase {

    @Before
    public void setUp() {
        branch_command = new BNE();
        bit = 1;
        value = false;
    }
}
