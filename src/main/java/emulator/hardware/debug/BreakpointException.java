package emulator.hardware.debug;

import emulator.EmulatorException;
import emulator.hardware.HwWord;

/**
 * Raised when the CPU reaches a breakpoint; the message names the address.
 */
public class BreakpointException extends EmulatorException
{
  /**
   * The program counter at the break.
   */
  int pc;

  public BreakpointException(int pc)
  {
    super("Breakpoint at $" + new HwWord(pc));
    this.pc = pc;
  }

  private static final long serialVersionUID = -4031950712630718813L;
}
