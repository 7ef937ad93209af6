/*
 * Used where an instruction has no operand: it gives no details (null), is neither an address nor
 * indirect, and getAddress returns -1.
 */
package emulator.support;

public class NullOperandEval implements OperandEval
{
  public NullOperandEval()
  {
  }

  @Override
  public String getDetails(CpuState cpu_state)
  {
    return(null);
  }

  @Override
  public boolean isAddress()
  {
    return(false);
  }
  
  @Override
  public int getAddress(CpuState cpu_state)
  {
    return(-1);
  }

  @Override
  public boolean isIndirect()
  {
    return(false);
  }
}
