/*
 * Runs the inherited branch tests for BCC, expecting a branch only when flag bit 0 (carry) is
 * clear.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.hardware.nmos6502.commands.BCC;

import org.junit.Before;

public class BCCTest extends BranchTestBase {

    @Before
    public void setUp() throws Exception {
        branch_command = new BCC();
        bit = 0;
        value = false;
    }
}
