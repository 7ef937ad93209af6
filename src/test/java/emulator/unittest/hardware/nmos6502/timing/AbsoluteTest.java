/*
 * Checks the cycle count of each absolute-mode instruction against 6502 timing. Plain reads and
 * stores take 4 cycles, the read-modify-write instructions and JSR take 6, and JMP takes 3. A
 * fresh TimingTestBase is built before each test, and each test runs a single instruction through
 * getCycles.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AbsoluteTest {
   TimingTestBase test_base = null;

   /**
    * A new base per test keeps the elapsed cycles of one test from adding to the next.
    */
   @Before
   public void setUp() throws Exception {
      test_base = new TimingTestBase();
   }

   @Test
   public void testADC() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0x6d));
   }

   @Test
   public void testAND() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0x2d));
   }

   @Test
   public void testASL() throws EmulatorException {
      // A read-modify-write instruction reads the byte, writes it back and then writes the result,
      // which is 2 cycles more than a plain read.
      Assert.assertEquals(6, getCycles(0x0e));
   }

   @Test
   public void testBIT() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0x2c));
   }

   @Test
   public void testCMP() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0xcd));
   }

   @Test
   public void testCPX() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0xec));
   }

   @Test
   public void testCPY() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0xcc));
   }

   @Test
   public void testDEC() throws EmulatorException {
      Assert.assertEquals(6, getCycles(0xce));
   }

   @Test
   public void testEOR() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0x4d));
   }

   @Test
   public void testINC() throws EmulatorException {
      Assert.assertEquals(6, getCycles(0xee));
   }

   @Test
   public void testJMP() throws EmulatorException {
      // JMP only fetches the opcode and the two address bytes and touches no target memory, hence
      // 3 cycles.
      Assert.assertEquals(3, getCycles(0x4c));
   }

   @Test
   public void testJSR() throws EmulatorException {
      // JSR also pushes the two return address bytes, which brings it to 6 cycles, the same as the
      // read-modify-write instructions.
      Assert.assertEquals(6, getCycles(0x20));
   }

   @Test
   public void testLDA() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0xad));
   }

   @Test
   public void testLDX() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0xae));
   }

   @Test
   public void testLDY() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0xac));
   }

   @Test
   public void testLSR() throws EmulatorException {
      Assert.assertEquals(6, getCycles(0x4e));
   }

   @Test
   public void testORA() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0x0d));
   }

   @Test
   public void testROL() throws EmulatorException {
      Assert.assertEquals(6, getCycles(0x2e));
   }

   @Test
   public void testROR() throws EmulatorException {
      Assert.assertEquals(6, getCycles(0x6e));
   }

   @Test
   public void testSBC() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0xed));
   }

   @Test
   public void testSTA() throws EmulatorException {
      // Stores cost the same 4 cycles as loads here, because without indexing there is no
      // page-crossing case.
      Assert.assertEquals(4, getCycles(0x8d));
   }

   @Test
   public void testSTX() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0x8e));
   }

   @Test
   public void testSTY() throws EmulatorException {
      Assert.assertEquals(4, getCycles(0x8c));
   }

   /**
    * Every test passes the same setCommand arguments apart from the opcode, so only the
    * instruction changes between tests.
    */
   private int getCycles(int opcode) throws EmulatorException {
      test_base.setCommand(0, opcode, 0x44, 1);
      test_base.execute();
      return test_base.getElapsedCycles();
   }
}
