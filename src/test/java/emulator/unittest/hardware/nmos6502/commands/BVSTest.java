/*
 * Inherited branch tests for BVS, expecting a branch only when flag bit 6 (overflow) is set.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.hardware.nmos6502.commands.BVS;

import org.junit.Before;

public class BVSTest extends BranchTestBase {

    @Before
    public void setUp() throws Exception {
        branch_command = new BVS();
        bit = 6;
        value = true;
    }
}
