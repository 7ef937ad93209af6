/*
 * Runs a 6502 CPU over a 32-byte memory block and checks the address map that CpuExecutionAnalyzer
 * builds from its pre-execute hook. Each test writes bytes into memory and sets the PC. It then
 * calls notifyPreExecute before each cpu.next, so the analyzer sees every instruction before that
 * instruction changes memory. Finally it checks each expected map entry by location, type and full
 * target address, and asserts the map's exact size so that no extra entries go unnoticed.
 */
package emulator.unittest.analyzer;

import emulator.EmulatorException;
import emulator.analyzer.AddressDefinition;
import emulator.analyzer.CpuExecutionAnalyzer;
import emulator.hardware.HwWord;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.video.test.NullClock;
import emulator.util.AddressRange;
import emulator.util.MemoryHelper;

import java.util.HashMap;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CpuExecutionAnalyzerTest {
  /**
   * The analyzer's code range is bounded by CODE_SIZE, so it covers only the lower half of the
   * 32-byte memory block.
   */
  static final int CODE_SIZE = 16;
  static final int MEM_SIZE = 32;

  private MemoryBlock memory = new MemoryBlock(MEM_SIZE);
  private NullClock clock = new NullClock();
  private Cpu6502 cpu = new Cpu6502();
  private CpuExecutionAnalyzer analyzer;

  @Before
  public void setUp() throws Exception {
    AddressRange code_range = new AddressRange(0, CODE_SIZE);
    analyzer = new CpuExecutionAnalyzer(memory, code_range, null);
    // CPU and analyzer share one memory block, so bytes written by putData and stores made by
    // cpu.next are visible to both.
    cpu.attach(memory, clock);
  }

  @Test
  public void testAnalyzeIndirectJump() throws EmulatorException {
    // Bytes 0 and 1 are read low byte first as the pointer 0x0123 that the first two checks
    // expect; execution begins at 2.
    MemoryHelper.putData(memory, 0, new byte[] { (byte) 0x23, (byte) 0x01, (byte) 0x6C, (byte) 0x00, (byte) 0x00 });
    cpu.setPC(2);
    // One notification with no cpu.next, so the analyzer works only from the PC and the memory
    // contents.
    analyzer.notifyPreExecute(cpu);

    checkDefinition(analyzer.getAddressMap(), 0, AddressDefinition.TYPE_LOW, 0x123, "Referenced address (low)");
    checkDefinition(analyzer.getAddressMap(), 1, AddressDefinition.TYPE_HIGH, 0x123, "Referenced address (high)");
    checkDefinition(analyzer.getAddressMap(), 3, AddressDefinition.TYPE_ADR, 0, "Operand address");
    Assert.assertEquals(3, analyzer.getAddressMap().size());
  }

  @Test
  public void testAnalyzeDirectJump() throws EmulatorException {
    MemoryHelper.putData(memory, 0, new byte[] { (byte) 0x4C, (byte) 0x04, (byte) 0x00 });
    cpu.setPC(0);
    analyzer.notifyPreExecute(cpu);

    checkDefinition(analyzer.getAddressMap(), 1, AddressDefinition.TYPE_ADR, 0x04, "Operand address");
    // A size of exactly 1 means the analyzer recorded nothing for the jump target itself.
    Assert.assertEquals(1, analyzer.getAddressMap().size());
  }

  @Test
  public void testAnalyzeDirectJumpModified() throws EmulatorException {
    // The jump's operand starts as 0x0000, but the earlier instructions store 4 at location 6
    // before the analyzer sees the jump, so its operand is expected to read 0x0004.
    MemoryHelper.putData(memory, 0, new byte[] { (byte) 0xA9, (byte) 0x04, (byte) 0x8D, (byte) 0x06, (byte) 0x00, (byte) 0x4C,
        (byte) 0x00, (byte) 0x00 });

    cpu.setPC(0);
    // Notify then step, twice, so the third notification sees the jump after the store has already
    // changed its operand.
    analyzer.notifyPreExecute(cpu);
    cpu.next();
    analyzer.notifyPreExecute(cpu);
    cpu.next();
    analyzer.notifyPreExecute(cpu);

    checkDefinition(analyzer.getAddressMap(), 3, AddressDefinition.TYPE_ADR, 0x06, "Modified location");
    checkDefinition(analyzer.getAddressMap(), 6, AddressDefinition.TYPE_LOW, 0x04, "Operand address (low)");
    checkDefinition(analyzer.getAddressMap(), 7, AddressDefinition.TYPE_HIGH, 0x04, "Operand address (high)");
    Assert.assertEquals(3, analyzer.getAddressMap().size());
  }

  @Test
  public void testAnalyzeIndirectJumpModified() throws EmulatorException {
    MemoryHelper.putData(memory, 0, new byte[] { (byte) 0x23, (byte) 0x01, (byte) 0xA9, (byte) 0x04, (byte) 0x8D, (byte) 0x00,
        (byte) 0x00, (byte) 0x6C, (byte) 0x00, (byte) 0x00 });

    cpu.setPC(2);
    analyzer.notifyPreExecute(cpu);
    cpu.next();
    analyzer.notifyPreExecute(cpu);
    cpu.next();
    analyzer.notifyPreExecute(cpu);
    // Prints the analyzer statistics for inspection only; nothing here asserts on that output.
    analyzer.dumpStats(System.out, "");

    checkDefinition(analyzer.getAddressMap(), 5, AddressDefinition.TYPE_ADR, 0x00, "Modified location");
    // The store wrote 4 over the low pointer byte at 0, so the pointer pair now reads 0x0104
    // instead of 0x0123.
    checkDefinition(analyzer.getAddressMap(), 0, AddressDefinition.TYPE_LOW, 0x104, "Referenced address (low)");
    checkDefinition(analyzer.getAddressMap(), 1, AddressDefinition.TYPE_HIGH, 0x104, "Referenced address (high)");
    checkDefinition(analyzer.getAddressMap(), 8, AddressDefinition.TYPE_ADR, 0, "Operand address");
    Assert.assertEquals(4, analyzer.getAddressMap().size());
  }

  /**
   * The assertTrue on containsKey runs first, so a missing location fails with a message before
   * get returns null; the other messages show the actual type name and target in hex.
   */
  private void checkDefinition(HashMap<Integer, AddressDefinition> address_map, int location, int type, int target_address,
      String description) {
    Assert.assertTrue(description + " missing", address_map.containsKey(location));
    Assert.assertEquals(description + " has type " + address_map.get(location).getTypeName(), type, address_map.get(location).getType());
    Assert.assertEquals(description + " has wrong target: " + new HwWord(address_map.get(location).getFullAddress()), target_address,
        address_map.get(location).getFullAddress());
  }
}
