/*
 * Inherited branch tests for BMI, expecting a branch only when flag bit 7 (negative) is set.
 */
package emulator.unittest.hardware.nmos6502.commands;

import emulator.hardware.nmos6502.commands.BMI;

import org.junit.Before;

public class BMITest extends BranchTestBase {

    @Before
    public void setUp() {
        branch_command = new BMI();
        bit = 7;
        value = true;
    }
}
