/*
 * Execution observer whose two callbacks do nothing, for use where no monitoring of each step is
 * wanted.
 */
package emulator.hardware;

public class NoExecutionObserver implements CPUExecutionObserver
{

	@Override
	public void notifyPreExecute(CPU cpu)
	{
	}

	@Override
	public void notifyPostExecute(CPU cpu)
	{
	}

}
