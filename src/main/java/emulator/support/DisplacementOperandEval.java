/*
 * Evaluates a relative branch operand: both the raw byte offset and the resolved target come from
 * the pointer, and the pointer is never moved.
 */
package emulator.support;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.util.MemoryPtr;

public class DisplacementOperandEval implements OperandEval
{
  MemoryPtr instruction;
  
  public DisplacementOperandEval(MemoryPtr ptr)
  {
    instruction = ptr;
  }
  
  @Override
  public String getDetails(CpuState cpu_state)
  {
    int offset = instruction.getByteOp();
    int target = instruction.getRelativeOp();
    return("PC + $" + new HwByte(offset) + " -> $" + new HwWord(target));
  }
  
  /**
   * Reports false even though getAddress still returns the resolved branch target.
   */
  @Override
  public boolean isAddress()
  {
    return(false);
  }
  
  @Override
  public int getAddress(CpuState cpu_state)
  {
    return(instruction.getRelativeOp());
  }

  @Override
  public boolean isIndirect()
  {
    return(false);
  }
}
