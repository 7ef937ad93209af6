/*
 * Checks the Y-indexed absolute operand the same way as the plain one, plus cases where a nonzero
 * Y moves the effective address. PC and Y are set before init in each test. Reads and writes go
 * through a mock memory that records the last write, and word access must throw OperandException.
 */
package emulator.unittest.hardware.nmos6502.operands;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.AbsoluteY;
import emulator.hardware.nmos6502.operands.OperandException;
import emulator.unittest.hardware.nmos6502.MockMemory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AbsoluteYTest {
   private Cpu6502 cpu;
   private MockMemory mock_memory;
   private Operand operand;

   @Before
   public void setUp() throws Exception {
      cpu = new Cpu6502();
      mock_memory = new MockMemory();
      cpu.attach(mock_memory, null);
      cpu.setPC(0);
      // Y starts at zero so that the base cases resolve to the same address as plain absolute.
      cpu.setY(new HwByte(0));
      cpu.setSP(new HwByte(0x7f));
      operand = new AbsoluteY();
   }

   @Test
   public void testGetByteCount() throws Exception {
      operand.init(cpu);
      Assert.assertEquals(2, operand.getByteCount());
   }

   @Test
   public void testGetExtraCycles() throws Exception {
      operand.init(cpu);
      Assert.assertEquals(2, operand.getExtraCycles());
   }

   @Test
   public void testGetByte() throws Exception {
      cpu.setPC(0x123);
      operand.init(cpu);
      // With Y at zero the operand reads its base address $2423, and the expected byte 0x23 is
      // that address's low byte.
      Assert.assertEquals(0x23, operand.getByte().getNumber());
   }

   @Test
   public void testGetByteOffset() throws Exception {
      cpu.setPC(0x123);
      cpu.setY(new HwByte(5));
      operand.init(cpu);
      // The base $2423 plus Y of 5 gives $2428, and the expected 0x28 is the low byte of that
      // indexed address.
      Assert.assertEquals(0x28, operand.getByte().getNumber());
   }

   @Test(expected = OperandException.class)
   public void testGetWord() throws Exception {
      operand.init(cpu);
      operand.getWord();
   }

   @Test
   public void testGetString() throws Exception {
      cpu.setPC(0x123);
      operand.init(cpu);
      // The text shows the unindexed base address followed by ",Y", not the sum.
      Assert.assertEquals("$2423,Y", operand.getString());
   }

   @Test
   public void testSetByte() throws Exception {
      cpu.setPC(0x123);
      operand.init(cpu);
      operand.setByte(new HwByte(0xaa));
      // One write at the base address is expected because Y is zero here.
      Assert.assertEquals(1, mock_memory.getWriteCount());
      Assert.assertEquals(0x2423, mock_memory.getLastAddress());
      Assert.assertEquals(0xaa, mock_memory.getLastData());
   }

   @Test
   public void testSetByteOffset() throws Exception {
      cpu.setPC(0x123);
      cpu.setY(new HwByte(5));
      operand.init(cpu);
      operand.setByte(new HwByte(0xaa));
      Assert.assertEquals(1, mock_memory.getWriteCount());
      // The single write must land at the indexed address $2428, so the index is applied on stores
      // as well as loads.
      Assert.assertEquals(0x2428, mock_memory.getLastAddress());
      Assert.assertEquals(0xaa, mock_memory.getLastData());
   }

   @Test(expected = OperandException.class)
   public void testSetWord() throws Exception {
      operand.init(cpu);
      operand.setWord(new HwWord(0));
   }
}
