/*
 * Checks Y-indexed absolute timing with two measurements per instruction, one with Y inside the
 * page and one with Y carrying the address past it. Reads take 4 cycles, or 5 on a crossing, and
 * STA takes 5 either way. getCycles builds a new TimingTestBase for each measurement, so the two
 * runs share no state.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import org.junit.Assert;
import org.junit.Test;

public class AbsoluteYTest {
   @Test
   public void testADC() throws EmulatorException {
      int opcode = 0x79;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testAND() throws EmulatorException {
      int opcode = 0x39;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testCMP() throws EmulatorException {
      int opcode = 0xd9;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testEOR() throws EmulatorException {
      int opcode = 0x59;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testLDA() throws EmulatorException {
      int opcode = 0xb9;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testLDX() throws EmulatorException {
      int opcode = 0xbe;
      Assert.assertEquals(4, getCycles(opcode, false));
      // LDX is indexed by Y in this mode, so it follows the same 4 or 5 rule as the other reads.
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testORA() throws EmulatorException {
      int opcode = 0x19;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testSBC() throws EmulatorException {
      int opcode = 0xf9;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testSTA() throws EmulatorException {
      int opcode = 0x99;
      // A store always spends the fix-up cycle, so STA takes 5 whether or not the page is crossed.
      Assert.assertEquals(5, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   private int getCycles(int opcode, boolean cross_page) throws EmulatorException {
      TimingTestBase test_base = new TimingTestBase();
      // The third setRegisters argument carries Y. Adding 0xc0 to the operand byte 0x44 gives
      // 0x104, which crosses the page, while 0 keeps it at 0x44.
      test_base.setRegisters(0, 0, cross_page ? 0xc0 : 0, 0);
      test_base.setCommand(0, opcode, 0x44, 0);
      test_base.execute();
      return test_base.getElapsedCycles();
   }
}
