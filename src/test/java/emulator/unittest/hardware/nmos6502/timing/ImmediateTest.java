/*
 * Checks that every immediate-mode instruction takes 2 cycles, one to fetch the opcode and one to
 * fetch the value that follows it, with no further memory access. A fresh TimingTestBase is built
 * before each test, and each test runs a single instruction.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ImmediateTest {
   TimingTestBase test_base = null;

   @Before
   public void setUp() throws Exception {
      test_base = new TimingTestBase();
   }

   @Test
   public void testADC() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0x69));
   }

   @Test
   public void testAND() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0x29));
   }

   @Test
   public void testCMP() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0xc9));
   }

   @Test
   public void testCPX() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0xe0));
   }

   @Test
   public void testCPY() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0xc0));
   }

   @Test
   public void testEOR() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0x49));
   }

   @Test
   public void testLDA() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0xa9));
   }

   @Test
   public void testLDX() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0xa2));
   }

   @Test
   public void testLDY() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0xa0));
   }

   @Test
   public void testORA() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0x09));
   }

   @Test
   public void testSBC() throws EmulatorException {
      Assert.assertEquals(2, getCycles(0xe9));
   }

   /**
    * The same setCommand arguments serve every opcode, because an immediate instruction's cost
    * does not depend on the value it loads or compares.
    */
   private int getCycles(int opcode) throws EmulatorException {
      test_base.setCommand(0, opcode, 0x44, 0);
      test_base.execute();
      return test_base.getElapsedCycles();
   }
}
