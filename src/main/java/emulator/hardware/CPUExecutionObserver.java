/*
 * Callback pair given the CPU before and after execution; either may throw EmulatorException.
 */
package emulator.hardware;

import emulator.EmulatorException;

public interface CPUExecutionObserver
{
	void notifyPreExecute(CPU cpu) throws EmulatorException;
	void notifyPostExecute(CPU cpu) throws EmulatorException;
}
