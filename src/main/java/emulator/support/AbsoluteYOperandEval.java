/*
 * Evaluates absolute,Y operands: the instruction's word plus register Y, read from the CPU state,
 * gives the effective address. getDetails moves the shared pointer to the base word and reads the
 * byte at base plus Y, then restores the old address before returning.
 */
package emulator.support;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.util.MemoryPtr;

public class AbsoluteYOperandEval implements OperandEval
{
  MemoryPtr instruction;
  
  public AbsoluteYOperandEval(MemoryPtr ptr)
  {
    instruction = ptr;
  }
  
  @Override
  public String getDetails(CpuState cpu_state)
  {
    int old_address = instruction.getAddress();
    int reg_y = cpu_state.getValue("Y");
    // The word has to be read before the pointer moves, because it comes from the instruction's
    // own bytes.
    int operand = instruction.getWordOp();
    instruction.setAddress(operand);
    String result = "($" + new HwWord(operand) + " + $" + new HwByte(reg_y) + ") -> $"
        + new HwByte(instruction.getByteOp(reg_y));
    // Restore so that later operand reads start from the instruction again.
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
    // The sum wraps at $FFFF: base $FFF0 plus Y $20 gives $0010.
    return((instruction.getWordOp() + cpu_state.getValue("Y")) & 0xFFFF);
  }

  @Override
  public boolean isIndirect()
  {
    return(false);
  }
}
