/*
 * Fills a SymbolTable with four entries, some with only a label and some with only a remark, and
 * checks its lookups. getJumpLabel returns only real labels. getLabelOrAddress falls back to a
 * dollar-prefixed hex address. createJumpLabel makes and stores an "L_" label wherever none
 * exists. The remaining tests cover getRemark and confirm that load skips bad lines.
 */
package emulator.unittest.assembler;

import emulator.assembler.SymbolTable;
import emulator.assembler.SymbolTableEntry;

import java.io.ByteArrayInputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SymbolTableTest {

  private SymbolTable table;

  @Before
  public void setUp() throws Exception {
    // Rebuilt before each test because createJumpLabel adds labels to the table.
    table = new SymbolTable();

    table.addSymbol(0x73, "CHRGET", "Read next input char", SymbolTableEntry.SYMBOL_TYPE_CODE);
    table.addSymbol(0xC000, null, "Basic start", SymbolTableEntry.SYMBOL_TYPE_WORD);
    table.addSymbol(0xFD22, "RESET", null, SymbolTableEntry.SYMBOL_TYPE_CODE);
    table.addSymbol(0xFD3F, null, "Check For A-ROM", SymbolTableEntry.SYMBOL_TYPE_CODE);
  }

  @Test
  public void testGetLabel() {
    Assert.assertNull(table.getJumpLabel(0x1234));
    Assert.assertEquals("CHRGET", table.getJumpLabel(0x73));
    Assert.assertNull(table.getJumpLabel(0xC000)); // address but no label
    Assert.assertEquals("RESET", table.getJumpLabel(0xFD22));
    Assert.assertNull(table.getJumpLabel(0xFD3F)); // address but no label
  }

  @Test
  public void testLabelOrAddress() {
    // With no label, the address is shown as "$" plus four uppercase hex digits.
    Assert.assertEquals("$1234", table.getLabelOrAddress(0x1234));
    Assert.assertEquals("CHRGET", table.getLabelOrAddress(0x73));
    Assert.assertEquals("$C000", table.getLabelOrAddress(0xC000));
    Assert.assertEquals("RESET", table.getLabelOrAddress(0xFD22));
  }

  @Test
  public void testLabelFromAddress() {
    // 0x1234 has no entry, so a label is built from "L_" plus its hex address and stored, as the
    // later getJumpLabel calls confirm.
    Assert.assertEquals("L_1234", table.createJumpLabel(0x1234));
    Assert.assertEquals("CHRGET", table.createJumpLabel(0x73));
    Assert.assertEquals("L_C000", table.createJumpLabel(0xC000));
    Assert.assertEquals("RESET", table.createJumpLabel(0xFD22));
    Assert.assertEquals("L_FD3F", table.createJumpLabel(0xFD3F)); // does not have a label, so create one
    // 0xA000 was never passed to createJumpLabel, so it still has no label.
    Assert.assertNull(table.getJumpLabel(0xA000));
    Assert.assertEquals("L_1234", table.getJumpLabel(0x1234)); // now it may find the created label
    Assert.assertEquals("CHRGET", table.getJumpLabel(0x73));
    Assert.assertEquals("L_C000", table.getJumpLabel(0xC000));
    Assert.assertEquals("RESET", table.getJumpLabel(0xFD22));
    Assert.assertEquals("L_FD3F", table.getJumpLabel(0xFD3F));
  }

  @Test
  public void testGetRemark() {
    // The leading null is the assertion message; only the second argument is checked.
    Assert.assertNull(null, table.getRemark(0x1234));
    Assert.assertEquals("Read next input char", table.getRemark(0x73));
    Assert.assertEquals("Basic start", table.getRemark(0xC000));
    Assert.assertNull(null, table.getRemark(0xFD22));
  }

  @Test
  public void testLoadSkipsUnparsableLine() {
    // A line whose address isn't hex is skipped; the lines after it still load.
    table.load(new ByteArrayInputStream("al C:2000 .song\nal 2001 .initadr\n".getBytes()), "test");
    // findLabel returns -1 for a label that was never loaded.
    Assert.assertEquals(-1, table.findLabel("song"));
    Assert.assertEquals(0x2001, table.findLabel("initadr"));
  }

}
