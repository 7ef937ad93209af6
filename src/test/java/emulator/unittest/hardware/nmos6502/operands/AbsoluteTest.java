/*
 * Checks the absolute operand against a CPU wired to a mock memory. Each test sets PC, calls init,
 * then reads or writes through the operand and inspects either the value returned or the mock's
 * write record. init comes before every other operand call in every test. Byte access is expected
 * to work, and word access is expected to throw OperandException.
 */
package emulator.unittest.hardware.nmos6502.operands;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.hardware.nmos6502.operands.Absolute;
import emulator.hardware.nmos6502.operands.OperandException;
import emulator.unittest.hardware.nmos6502.MockMemory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AbsoluteTest {
   private Cpu6502 cpu;
   private MockMemory mock_memory;
   private Operand operand;

   @Before
   public void setUp() throws Exception {
      cpu = new Cpu6502();
      mock_memory = new MockMemory();
      // The mock records writes, which lets a test count them and see the last address and data
      // written.
      cpu.attach(mock_memory, null);
      cpu.setPC(0);
      cpu.setSP(new HwByte(0x7f));
      operand = new Absolute();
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
      // With PC at 0x123 the operand address is $2423, as testGetString shows. The expected 0x23
      // matches a memory that answers each read with the low byte of the address read.
      Assert.assertEquals(0x23, operand.getByte().getNumber());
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
      Assert.assertEquals("$2423", operand.getString());
   }

   @Test
   public void testSetByte() throws Exception {
      cpu.setPC(0x123);
      operand.init(cpu);
      operand.setByte(new HwByte(0xaa));
      // Exactly one write must reach memory, and it must go to the operand address $2423 rather
      // than to PC.
      Assert.assertEquals(1, mock_memory.getWriteCount());
      Assert.assertEquals(0x2423, mock_memory.getLastAddress());
      Assert.assertEquals(0xaa, mock_memory.getLastData());
   }

   @Test(expected = OperandException.class)
   public void testSetWord() throws Exception {
      operand.init(cpu);
      operand.setWord(new HwWord(0));
   }
}
