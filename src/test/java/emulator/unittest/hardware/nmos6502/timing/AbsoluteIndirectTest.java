/*
 * Checks that JMP through an indirect pointer (opcode 0x6c) takes 5 cycles. getCycles places the
 * opcode through setCommand, runs one instruction and returns the cycles that TimingTestBase
 * counted.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AbsoluteIndirectTest {
   TimingTestBase test_base = null;

   @Before
   public void setUp() throws Exception {
      test_base = new TimingTestBase();
   }

   @Test
   public void testJMP() throws EmulatorException {
      Assert.assertEquals(5, getCycles(0x6c));
   }

   private int getCycles(int opcode) throws EmulatorException {
      test_base.setCommand(0, opcode, 0x44, 1);
      test_base.execute();
      return test_base.getElapsedCycles();
   }
}
