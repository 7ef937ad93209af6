package emulator.hardware.bits;

/**
 * One input of a BitCollector: every value set here is handed on to the collector.
 */
public class SharedCollectorBit extends SharedBit
{
	private BitCollector collector;
	private int index;

	public SharedCollectorBit(BitCollector collector, int index)
	{
		this.collector = collector;
		this.index = index;
	}

	@Override
	public synchronized void setValue(boolean value)
	{
		super.setValue(value);
		collector.setBit(index, value);
	}
}
