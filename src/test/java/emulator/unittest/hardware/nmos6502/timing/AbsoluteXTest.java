/*
 * Checks X-indexed absolute timing with two measurements per instruction, first with X left inside
 * the page and then with X carrying the address past it. getCycles builds a new TimingTestBase for
 * each measurement, so the two runs in one test share no registers or cycle counts. Reads expect a
 * 1-cycle penalty only on the crossing, while STA and the read-modify-write instructions expect
 * the same count both ways.
 */
package emulator.unittest.hardware.nmos6502.timing;

import emulator.EmulatorException;

import org.junit.Assert;
import org.junit.Test;

/**
 * Each instruction is measured twice, once without and once with a page crossing. Reads take 4
 * cycles, or 5 when X carries the address into the next page. STA takes 5 and ASL, DEC, INC, LSR,
 * ROL and ROR take 7 either way.
 */
public class AbsoluteXTest {
   @Test
   public void testADC() throws EmulatorException {
      int opcode = 0x7d;
      // With X at zero the address stays in its page, so the read costs the base 4 cycles.
      Assert.assertEquals(4, getCycles(opcode, false));
      // With X at 0xc0 the indexed address crosses a page, adding the fix-up cycle.
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testAND() throws EmulatorException {
      int opcode = 0x3d;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testASL() throws EmulatorException {
      int opcode = 0x1e;
      // ASL, like the other read-modify-write instructions, always spends the fix-up cycle, so the
      // count is 7 with or without a crossing.
      Assert.assertEquals(7, getCycles(opcode, false));
      Assert.assertEquals(7, getCycles(opcode, true));
   }

   @Test
   public void testCMP() throws EmulatorException {
      int opcode = 0xdd;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testDEC() throws EmulatorException {
      int opcode = 0xde;
      Assert.assertEquals(7, getCycles(opcode, false));
      Assert.assertEquals(7, getCycles(opcode, true));
   }

   @Test
   public void testEOR() throws EmulatorException {
      int opcode = 0x5d;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testINC() throws EmulatorException {
      int opcode = 0xfe;
      Assert.assertEquals(7, getCycles(opcode, false));
      Assert.assertEquals(7, getCycles(opcode, true));
   }

   @Test
   public void testLDA() throws EmulatorException {
      int opcode = 0xbd;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testLDY() throws EmulatorException {
      int opcode = 0xbc;
      Assert.assertEquals(4, getCycles(opcode, false));
      // LDY is indexed by X in this mode, so it follows the same 4 or 5 rule as the other reads.
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testLSR() throws EmulatorException {
      int opcode = 0x5e;
      Assert.assertEquals(7, getCycles(opcode, false));
      Assert.assertEquals(7, getCycles(opcode, true));
   }

   @Test
   public void testORA() throws EmulatorException {
      int opcode = 0x1d;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testROL() throws EmulatorException {
      int opcode = 0x3e;
      Assert.assertEquals(7, getCycles(opcode, false));
      Assert.assertEquals(7, getCycles(opcode, true));
   }

   @Test
   public void testROR() throws EmulatorException {
      int opcode = 0x7e;
      Assert.assertEquals(7, getCycles(opcode, false));
      Assert.assertEquals(7, getCycles(opcode, true));
   }

   @Test
   public void testSBC() throws EmulatorException {
      int opcode = 0xfd;
      Assert.assertEquals(4, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   @Test
   public void testSTA() throws EmulatorException {
      int opcode = 0x9d;
      // A store cannot skip the fix-up cycle, so STA takes 5 even without a crossing, unlike the
      // reads.
      Assert.assertEquals(5, getCycles(opcode, false));
      Assert.assertEquals(5, getCycles(opcode, true));
   }

   /**
    * cross_page only chooses the X value, and everything else in the setup is fixed.
    */
   private int getCycles(int opcode, boolean cross_page) throws EmulatorException {
      TimingTestBase test_base = new TimingTestBase();
      // The second setRegisters argument carries X. Adding 0xc0 to the operand byte 0x44 gives
      // 0x104, which is past 0xff and so crosses the page, while 0 leaves it at 0x44.
      test_base.setRegisters(0, cross_page ? 0xc0 : 0, 0, 0);
      test_base.setCommand(0, opcode, 0x44, 0);
      test_base.execute();
      // Only the one instruction has run on this fresh base, so the elapsed count is that
      // instruction's cycles.
      return test_base.getElapsedCycles();
   }
}
