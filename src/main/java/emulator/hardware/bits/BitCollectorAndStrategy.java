/*
 * True only when every input is true. It stops at the first false, and an empty array gives true.
 */
package emulator.hardware.bits;

public class BitCollectorAndStrategy implements BitCollectorStrategy
{
	@Override
	public boolean evaluate(boolean[] source_bits)
	{
		boolean result = true;
		for (int i = 0; i < source_bits.length; ++i)
			if (!source_bits[i])
			{
				result = false;
				break;
			}
		return result;					
	}
}
