/*
 * Evaluates (zero page,X) operands: the operand byte plus X, wrapped into the zero page, names
 * where a word pointer is stored, and that pointer is the effective address. getDetails goes one
 * step further and reads the byte at the pointer for display. Both methods move the shared pointer
 * and restore it before returning.
 */
package emulator.support;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.util.MemoryPtr;

public class IndirectXOperandEval implements OperandEval
{
  MemoryPtr instruction;
  
  public IndirectXOperandEval(MemoryPtr ptr)
  {
    instruction = ptr;
  }

  @Override
  public String getDetails(CpuState cpu_state)
  {
    int old_address = instruction.getAddress();
    int address = instruction.getByteOp();
    int reg_x = cpu_state.getValue("X");
    // The mask keeps the sum in the zero page: $F0 plus X $20 gives $10, not $110.
    int zp_adr = (address + reg_x) & 0x00FF;
    instruction.setAddress(zp_adr);
    int ptr = instruction.getWordOp();
    instruction.setAddress(ptr);
    int value = instruction.getByteOp();
    String result = "(($" + new HwByte(address) + " + $" + new HwByte(reg_x) + " -> $"
        + new HwByte(zp_adr) + ") -> $" + new HwWord(ptr) + ") -> $" + new HwByte(value);
    instruction.setAddress(old_address);
    return(result);
  }
  
  @Override
  public boolean isAddress()
  {
    return(true);
  }
  
  @Override
  public int getAddress(CpuState cpu_state)
  {
    int old_address = instruction.getAddress();
    int address = instruction.getByteOp();
    int reg_x = cpu_state.getValue("X");
    // Wrapped the same way as in getDetails, so both methods read the pointer from the same
    // location.
    int zp_adr = (address + reg_x) & 0x00FF;
    instruction.setAddress(zp_adr);
    int ptr = instruction.getWordOp();
    instruction.setAddress(old_address);
    return(ptr);
  }

  @Override
  public boolean isIndirect()
  {
    return(true);
  }
}
