/*
 * Evaluates zero-page,X operands: the operand byte plus register X, wrapped into the zero page, is
 * the effective address. getDetails reads the byte there through the shared pointer and restores
 * the old position afterwards.
 */
package emulator.support;

import emulator.hardware.HwByte;
import emulator.util.MemoryPtr;

public class ZeroPageXOperandEval implements OperandEval
{
  MemoryPtr instruction;
  
  public ZeroPageXOperandEval(MemoryPtr ptr)
  {
    instruction = ptr;
  }
  
  @Override
  public String getDetails(CpuState cpu_state)
  {
    int old_address = instruction.getAddress();
    int reg_x = cpu_state.getValue("X");
    int operand = instruction.getByteOp();
    // The operand byte is read before the move, because it belongs to the instruction's own bytes.
    instruction.setAddress((operand + reg_x) & 0x00FF);
    String result = "($" + new HwByte(operand) + " + $" + new HwByte(reg_x) + ") -> $"
        + new HwByte(instruction.getByteOp());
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
    // The mask keeps the address in the zero page: $F0 plus X $20 gives $10.
    return((instruction.getByteOp() + cpu_state.getValue("X")) & 0x00FF);
  }

  @Override
  public boolean isIndirect()
  {
    return(false);
  }  
}
