/*
 * Keeps named register values, such as X and Y, in a map, and the evaluators look them up by
 * label.
 */
package emulator.support;

import java.util.HashMap;
import java.util.Map;

public class CpuState
{
  Map<String, Integer> value_map = new HashMap<String, Integer>();
  
  public CpuState()
  {
  }

  public int getValue(String label)
  {
    Integer value = value_map.get(label);
    // A label that was never set throws instead of reading as zero.
    if (value == null) throw new IndexOutOfBoundsException(label);
    return(value);
  }

  public void setValue(String label, int value)
  {
    value_map.put(label, value);
  }
}
