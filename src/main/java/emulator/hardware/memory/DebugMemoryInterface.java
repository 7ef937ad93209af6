/*
 * Turns read watch, write watch or read-only protection on or off for an inclusive range of
 * addresses.
 */
package emulator.hardware.memory;

public interface DebugMemoryInterface
{
	public void enableReadWatch(int first, int last, boolean enable);
  public void enableWriteWatch(int first, int last, boolean enable);
  public void enableReadonly(int first, int last, boolean enable);
}
