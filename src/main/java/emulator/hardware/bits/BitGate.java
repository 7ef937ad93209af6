/*
 * A SharedBit whose own value is routed to output bits, one per control bit. Output i follows the
 * gate's value while control i is true and otherwise holds the closed state given at construction.
 * Outputs are refreshed only when the gate itself is set or toggled, so a control change takes
 * effect at the next gate write. With closed state false and only control 1 true, setting the gate
 * true makes output 1 true and the rest false.
 */
package emulator.hardware.bits;

public class BitGate extends SharedBit
{
	private SharedBit[] control_bits;
	private boolean closed_state;
	private SharedBit[] output_bits;
	
	public BitGate(int count, boolean default_output)
	{
		this.control_bits = new SharedBit[count];
		this.output_bits = new SharedBit[count];
		this.closed_state = default_output;

		for (int i = 0; i < count; ++i)
		{
			control_bits[i] = new SharedBit();
			output_bits[i] = new SharedBit();
			output_bits[i].setValue(this.closed_state);
		}
	}
	
	public SharedBit getOutputBit(int index)
	{
		return output_bits[index];
	}
	
	/**
	 * Replaces output i with an outside bit, and later refreshes write into that bit.
	 */
	public void setOutputBit(int index, SharedBit bit)
	{
		output_bits[index] = bit;
	}

	public SharedBit getControlBit(int index)
	{
		return control_bits[index];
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
		for (int i = 0; i < control_bits.length; ++i)
			output_bits[i].setValue(control_bits[i].getValue() ? super.getValue() : closed_state);
	}
}
