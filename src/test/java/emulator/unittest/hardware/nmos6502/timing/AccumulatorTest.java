/*
 * Checks that ASL, LSR, ROL and ROR in accumulator mode each take 2 cycles, since they work on the
 * register and touch no memory. A fresh TimingTestBase is built before every test. getCycles
 * passes zeros after the opcode because the mode has no operand.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AccumulatorTest {
   TimingTestBase test_base = null;

   @Before
   public void setUp() throws Exception {
      test_base = new TimingTestBase();
   }

   @Test
   public void testASL() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0x0a));
   }

   @Test
   public void testLSR() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0x4a));
   }

   @Test
   public void testROL() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0x2a));
   }

   @Test
   public void testROR() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0x6a));
   }

   private int getCycles(int opcode) throws EmulatorException {
      test_base.setCommand(0, opcode, 0, 0);
      test_base.execute();
      return test_base.getElapsedCycles();
   }
}
