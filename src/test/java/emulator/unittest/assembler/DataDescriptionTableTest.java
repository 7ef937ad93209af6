/*
 * Tests DataDescriptionTable, which divides an address range into descriptions of code and data
 * blocks. The table spans 0 to 31 with granularity 8, so it starts as 4 untouched data blocks at
 * 0, 8, 16 and 24. Tests insert instructions or code blocks and call reindex before any index
 * lookup. They then check each description's start, length, code and jump-target flags, and
 * confirm that every block after the first keeps its original start.
 */
package emulator.unittest.assembler;

import emulator.assembler.DataDescription;
import emulator.assembler.DataDescriptionTable;
import emulator.assembler.Instruction;
import emulator.assembler.SymbolTable;
import emulator.hardware.nmos6502.commands.BIT;
import emulator.hardware.nmos6502.commands.BRK;
import emulator.hardware.nmos6502.operands.Absolute;
import emulator.hardware.nmos6502.operands.NoOperand;
import emulator.util.MemoryPtr;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DataDescriptionTableTest {

  private static final int max_range = 32;
  private static final int initial_gran = 8;
  private DataDescriptionTable table = null;

  @Before
  public void setUp() throws Exception {
    // The upper bound passed is the last address, 31, not the range size.
    table = new DataDescriptionTable(0, max_range - 1, initial_gran);
  }

  @After
  public void tearDown() throws Exception {
    table = null;
  }

  @Test
  public void testInitialize() {
    Assert.assertEquals(getInitialTableSize(), table.size());

    for (int i = 0; i < getInitialTableSize(); i++) {
      // Untouched block i starts at i * 8, for example index 3 at 24.
      assertIsUntouched(i, i * initial_gran);
    }
  }

  private void assertIsUntouched(int i, int address) {
    DataDescription data = table.getDescriptionForIndex(i);

    Assert.assertNotNull(data);
    Assert.assertEquals(address, data.getAddress());
    Assert.assertFalse(data.isCode());
    Assert.assertFalse(data.isJumpTarget());
    Assert.assertEquals(0, data.getAccessCount());
  }

  @Test
  public void testInsertBreakFront() {
    byte[] memory = new byte[1];
    MemoryPtr mem_ref = new MemoryPtr(memory, 0);
    // BRK with NoOperand occupies one byte, so a one-byte array is enough backing memory.
    Instruction instruction = new Instruction(mem_ref, new BRK(), new NoOperand(), null);

    table.insertInstruction(0 /* address */, instruction);
    // Splitting block 0..7 leaves code at 0 (length 1) and data at 1 (length 7), so the table
    // grows by exactly one entry.
    table.reindex();

    Assert.assertEquals(getInitialTableSize() + 1, table.size());

    checkData(table.getDescriptionForIndex(0), 0, 1, true, false);
    checkData(table.getDescriptionForIndex(1), 1, initial_gran - 1, false, false);

    for (int i = 1; i < getInitialTableSize(); i++) {
      assertIsUntouched(i + 1, i * initial_gran);
    }
  }

  private void checkData(DataDescription actual_data, int expected_address, int expected_length, boolean expected_iscode,
      boolean expected_isjumptarget) {
    Assert.assertNotNull(actual_data);
    Assert.assertEquals(expected_address, actual_data.getAddress());
    Assert.assertEquals(expected_length, actual_data.getLength());
    Assert.assertEquals(expected_iscode, actual_data.isCode());
    Assert.assertEquals(expected_isjumptarget, actual_data.isJumpTarget());
  }

  @Test
  public void testShiftEntryBegin() {
    DataDescription data = table.getDescriptionForIndex(0);

    // Moves the start from 0 to 1 and shortens the length from 8 to 7 on the same object, so the
    // original reference reflects the change.
    table.shiftEntryBegin(data, 1);

    checkData(data, 1, initial_gran - 1, false, false);
  }

  @Test
  public void testInsertCodeBlock() {
    // Address 0 is freed first so the one-byte code block fills that gap.
    table.shiftEntryBegin(table.getDescriptionForIndex(0), 1);
    table.insertCodeBlock(0, 1);

    checkData(table.getDescriptionForAddress(0), 0, 1, true, false);
  }

  @Test
  public void testInsertTwoInstructions() {
    byte[] memory = new byte[1];
    MemoryPtr mem_ref = new MemoryPtr(memory, 0);
    Instruction instruction = new Instruction(mem_ref, new BRK(), new NoOperand(), null);

    table.insertInstruction(0 /* address */, instruction);
    table.insertInstruction(2 /* address */, instruction);
    table.reindex();

    // One-byte code at 0 and at 2 turns block 0..7 into four pieces: code 0, data 1, code 2 and
    // data 3..7 (length 5), giving 4 + 3 = 7 entries.
    Assert.assertEquals(getInitialTableSize() + 3, table.size());

    checkData(table.getDescriptionForIndex(0), 0, 1, true, false);
    checkData(table.getDescriptionForIndex(1), 1, 1, false, false);
    checkData(table.getDescriptionForIndex(2), 2, 1, true, false);
    checkData(table.getDescriptionForIndex(3), 3, initial_gran - 3, false, false);

    for (int i = 1; i < getInitialTableSize(); i++) {
      assertIsUntouched(i + 3, i * initial_gran);
    }
  }

  @Test
  public void testInsertMergeInstructions() {
    byte[] memory = new byte[]{0, 1, 2};
    MemoryPtr mem_ref = new MemoryPtr(memory, 0);

    Instruction instruction1 = new Instruction(mem_ref, new BRK(), new NoOperand(), null);
    // BIT with an Absolute operand spans three bytes, so inserting it at 0 covers 0..2 and absorbs
    // both one-byte entries.
    Instruction instruction3 = new Instruction(mem_ref, new BIT(), new Absolute(), new SymbolTable());

    table.insertInstruction(0 /* address */, instruction1);
    table.insertInstruction(2 /* address */, instruction1);
    table.insertInstruction(0 /* address */, instruction3);

    table.reindex();

    // After the merge only two pieces remain from the first block: code 0..2 and data 3..7, so the
    // table has one more entry than at the start.
    Assert.assertEquals(getInitialTableSize() + 1, table.size());

    checkData(table.getDescriptionForIndex(0), 0, 3, true, false);
    checkData(table.getDescriptionForIndex(1), 3, initial_gran - 3, false, false);

    for (int i = 1; i < getInitialTableSize(); i++) {
      assertIsUntouched(i + 1, i * initial_gran);
    }
  }

  private int getInitialTableSize() {
    // 32 / 8 gives 4 initial blocks.
    return max_range / initial_gran;
  }
}
