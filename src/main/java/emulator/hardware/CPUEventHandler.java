/*
 * Callback that is given the CPU and a text reason for an event.
 */
package emulator.hardware;

public interface CPUEventHandler
{
	public void notify(CPU cpu, String reason);
}
