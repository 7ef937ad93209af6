/*
 * True when any input is true. It stops at the first true, and an empty array gives false.
 */
package emulator.hardware.bits;

public class BitCollectorOrStrategy implements BitCollectorStrategy
{
	@Override
	public boolean evaluate(boolean[] source_bits)
	{
		boolean result = false;
		for (int i = 0; i < source_bits.length; ++i)
			if (source_bits[i])
			{
				result = true;
				break;
			}
		return result;				
	}
}
