/*
 * Thrown by CpuStack when a pop is attempted with sp already 0xff.
 */
package emulator.hardware.nmos6502.stack;

import emulator.EmulatorException;

public class StackUnderflowException extends EmulatorException
{
	private static final long serialVersionUID = 1096990301785595335L;

	protected StackUnderflowException()
	{
		super("Stack underflow");
	}
}
