/*
 * Thrown by CpuStack when a push is attempted with sp already 0.
 */
package emulator.hardware.nmos6502.stack;

import emulator.EmulatorException;

public class StackOverflowException extends EmulatorException
{
	private static final long serialVersionUID = 4640544606354688642L;

	protected StackOverflowException()
	{
		super("Stack overflow");
	}
}
