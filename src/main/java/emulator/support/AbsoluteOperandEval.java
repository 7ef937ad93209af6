/*
 * Evaluates an absolute operand, where the word stored after the opcode is itself the effective
 * address. getDetails moves the shared pointer to that address to show the byte stored there, then
 * puts it back.
 */
package emulator.support;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.util.MemoryPtr;

public class AbsoluteOperandEval implements OperandEval
{
  MemoryPtr instruction;
  
  public AbsoluteOperandEval(MemoryPtr ptr)
  {
    instruction = ptr;
  }
  
  @Override
  public String getDetails(CpuState cpu_state)
  {
    int old_address = instruction.getAddress();
    int operand = instruction.getWordOp();
    instruction.setAddress(operand);
    String result = "($" + new HwWord(operand) + ") -> $"
        + new HwByte(instruction.getByteOp());
    // Restoring the old address leaves the pointer where the caller had it, so later operand reads
    // still start from the instruction.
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
    return(instruction.getWordOp());
  }

  @Override
  public boolean isIndirect()
  {
    return(false);
  }
}
