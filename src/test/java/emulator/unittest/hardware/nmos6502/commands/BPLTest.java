/*
 * Inherited branch tests for BPL, expecting a branch only when flag bit 7 (negative) is clear.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.hardware.nmos6502.commands.BPL;

import org.junit.Before;

public class BPLTest extends BranchTestBase {

    @Before
    public void setUp() {
        branch_command = new BPL();
        bit = 7;
        value = false;
    }
}
