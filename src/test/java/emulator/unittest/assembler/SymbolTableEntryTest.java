/*
 * Checks SymbolTableEntry.createFromString on several line formats. Unparsable lines give null;
 * for accepted lines the test checks the address, label, remark and type.
 */
package emulator.unittest.assembler;

import emulator.assembler.SymbolTableEntry;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SymbolTableEntryTest {

  @Before
  public void setUp() throws Exception {
  }

  @Test
  public void testInvalidSymbolsFromString() {
    // Empty input, a line starting with a semicolon and an address with nothing after it all give
    // null.
    Assert.assertNull(SymbolTableEntry.createFromString(""));
    Assert.assertNull(SymbolTableEntry.createFromString(";0 null A Zero DATA"));
    Assert.assertNull(SymbolTableEntry.createFromString("6767"));
    Assert.assertNull(SymbolTableEntry.createFromString(";c369           'error'                                 DATA"));
  }

  @Test
  public void testShortSymbolsFromString() {
    // An address followed by one word takes that word as the label, has no remark and defaults to
    // the code type.
    checkSymbolFromString("A000 modulram", 0xA000, "modulram", null, SymbolTableEntry.SYMBOL_TYPE_CODE);
  }

  @Test
  public void testValidSymbolsFromString() {
    // A dash in the label column means no label; the words before the trailing type keyword become
    // the remark, and WORD sets the type.
    checkSymbolFromString("c000    -       Basic Restart Vectors                   WORD", 0xC000, null, "Basic Restart Vectors",
        SymbolTableEntry.SYMBOL_TYPE_WORD);
  }

  @Test
  public void testCodeDefaultSymbolsFromString() {
    // Without a trailing type keyword the entry defaults to the code type.
    checkSymbolFromString("c000    -       Basic Restart Vectors", 0xC000, null, "Basic Restart Vectors", SymbolTableEntry.SYMBOL_TYPE_CODE);
  }

  @Test
  public void testCC65LabelFromString() {
    // In the "al" form the six-digit hex address keeps only its value, the leading dot is dropped
    // from the label, and the type is unknown.
    checkSymbolFromString("al 00FFA5 .ACPTR", 0xFFA5, "ACPTR", null, SymbolTableEntry.SYMBOL_TYPE_UNKNOWN);
  }

  private void checkSymbolFromString(String string, int address, String label, String remark, int symbol_type) {
    SymbolTableEntry entry = SymbolTableEntry.createFromString(string);

    Assert.assertNotNull(entry);
    Assert.assertEquals(address, entry.getAddress());
    Assert.assertEquals(label, entry.getLabel());
    Assert.assertEquals(remark, entry.getRemark());
    Assert.assertEquals(symbol_type, entry.getType());
  }
}
