/*
 * Evaluates zero-page operands, where the single operand byte is the effective address, from $00
 * to $FF. getDetails moves the shared pointer to that byte to show the value stored there, then
 * restores it.
 */
package emulator.support;

import emulator.hardware.HwByte;
import emulator.util.MemoryPtr;

public class ZeroPageOperandEval implements OperandEval
{
  MemoryPtr instruction;
  
  public ZeroPageOperandEval(MemoryPtr ptr)
  {
    instruction = ptr;
  }
  
  @Override
  public String getDetails(CpuState cpu_state)
  {
    int old_address = instruction.getAddress();
    int operand = instruction.getByteOp();
    instruction.setAddress(operand);
    String result = "($" + new HwByte(operand) + ") -> $"
        + new HwByte(instruction.getByteOp());
    // Without this restore, later operand reads would start from the zero-page location instead of
    // the instruction.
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
    return(instruction.getByteOp());
  }

  @Override
  public boolean isIndirect()
  {
    return(false);
  }
}
