/*
 * Holds three debug switches for one address, all off when created: write protection, stop on read
 * and stop on write. DebugMemoryBlock keeps one of these for each address.
 */
package emulator.hardware.memory;

public class DebugMemoryFlags
{
	boolean read_only;
	boolean watch_read;
	boolean watch_write;
	
	public DebugMemoryFlags()
	{
		this.read_only = false;
		this.watch_read = false;
		this.watch_write = false;
	}

	public boolean isReadOnly()
	{
		return read_only;
	}

	public void setReadOnly(boolean read_only)
	{
		this.read_only = read_only;
	}

	public boolean isReadWatch()
	{
		return watch_read;
	}

	public void setReadWatch(boolean watch_read)
	{
		this.watch_read = watch_read;
	}

	public boolean isWriteWatch()
	{
		return watch_write;
	}

	public void setWriteWatch(boolean watch_write)
	{
		this.watch_write = watch_write;
	}
	
}
