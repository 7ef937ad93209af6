/*
 * Inherited branch tests for BVC, expecting a branch only when flag bit 6 (overflow) is clear.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.hardware.nmos6502.commands.BVC;

import org.junit.Before;

public class BVCTest extends BranchTestBase {

    @Before
    public void setUp() throws Exception {
        branch_command = new BVC();
        bit = 6;
        value = false;
    }
}
