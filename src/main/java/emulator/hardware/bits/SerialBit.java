/*
 * Drives an input port from its own value and a bus bit. The port gets true only while the own
 * value is false and the bus bit is true, so a true own value or a false bus bit forces it false.
 * The constructor starts with value false and bus bit true, which puts true on the port.
 */
package emulator.hardware.bits;

public class SerialBit extends SharedBit
{
	private SharedBit inport;
	private boolean bus_bit;

	public SerialBit(SharedBit inport)
	{
		this.inport = inport;
		super.setValue(false);
		bus_bit = true;
		updateOutput();
	}

	@Override
	public synchronized boolean getValue()
	{
		return super.getValue();
	}

	@Override
	public synchronized void setValue(boolean value)
	{
		super.setValue(value);
		updateOutput();
	}
	
	@Override
	public synchronized void toggle()
	{
		super.toggle();
		updateOutput();
	}
	
	private void updateOutput()
	{
		inport.setValue(!super.getValue() && bus_bit);
	}
	
	/**
	 * Reads the port itself rather than recomputing the output.
	 */
	public boolean getInBit()
	{
		return inport.getValue();
	}
	
	public synchronized void setBusBit(boolean value)
	{
		bus_bit = value;
		updateOutput();
	}
}
