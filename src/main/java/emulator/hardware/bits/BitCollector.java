/*
 * Derives one target SharedBit from a fixed array of input bits through a strategy such as AND or
 * OR. Each setBit stores its input and re-evaluates at once. The constructor evaluates the
 * all-false inputs, so the target is set from the start.
 */
package emulator.hardware.bits;

public class BitCollector
{
	SharedBit target_bit;
	boolean source_bits[];
	BitCollectorStrategy bit_strategy;
	
	public BitCollector(int in_cnt, SharedBit target, BitCollectorStrategy strategy)
	{
		this.source_bits = new boolean[in_cnt];
		this.target_bit = target;
		this.bit_strategy = strategy;
		this.updateTarget();
	}
	
	private void updateTarget()
	{		
		target_bit.setValue(bit_strategy.evaluate(source_bits));
	}
	
	/**
	 * An index outside 0 to in_cnt - 1 throws ArrayIndexOutOfBoundsException.
	 */
	public void setBit(int index, boolean value)
	{
		this.source_bits[index] = value;
		updateTarget();
	}

	/**
	 * Each call returns a new SharedCollectorBit bound to this collector and index.
	 */
	public SharedBit getBitAt(int index)
	{
		return new SharedCollectorBit(this, index);
	}
}
