/*
 * Runs the inherited branch tests for BCS, expecting a branch only when flag bit 0 (carry) is set.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.hardware.nmos6502.commands.BCS;

import org.junit.Before;

public class BCSTest extends BranchTestBase {

    @Before
    public void setUp() throws Exception {
        branch_command = new BCS();
        bit = 0;
        value = true;
    }

}
