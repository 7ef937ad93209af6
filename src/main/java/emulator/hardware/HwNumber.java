/*
 * Mutable integer held in a long, with arithmetic, bitwise, shift, bit and comparison helpers.
 * Every mutator applies its operation and then calls normalize. Here normalize does nothing;
 * subclasses override it to mask the value to their width, so results wrap. Equality and hashing
 * go by the numeric value only.
 */
package emulator.hardware;

public class HwNumber implements Comparable<HwNumber>
{
	long number = 0;

	public HwNumber(int i)
	{
		setNumber(i);
	}

	public HwNumber(long i)
	{
		setNumber(i);
	}

	public void setNumber(long i)
	{
		number = i;
		normalize();
	}

	public long getNumber()
	{
		return number;
	}

	/**
	 * Hook run after every change; an override must bring number back into its range.
	 */
	void normalize()
	{

	}

	public void add(HwNumber op2)
	{
		number += op2.getNumber();
		normalize();
	}

	public void sub(HwNumber op2)
	{
		number -= op2.getNumber();
		normalize();
	}

	public void mul(HwNumber op2)
	{
		number *= op2.getNumber();
		normalize();
	}

	public void div(HwNumber op2)
	{
		// Integer division truncates toward zero, and a zero divisor throws ArithmeticException.
		number /= op2.getNumber();
		normalize();
	}

	public void not()
	{
		// Not on a long sets all high bits, and normalize trims them: an HwByte holding 0x0F
		// becomes 0xF0.
		number = ~number;
		normalize();
	}

	public void and(HwNumber op2)
	{
		number &= op2.getNumber();
		normalize();
	}

	public void or(HwNumber op2)
	{
		number |= op2.getNumber();
		normalize();
	}

	public void xor(HwNumber op2)
	{
		number ^= op2.getNumber();
		normalize();
	}

	/**
	 * Shifts the current object for the given number of bits
	 * 
	 * @param bits
	 *            Number of bits to shift
	 * */
	public void shift(int bits)
	{
		// Positive counts shift left and negative counts shift right arithmetically. For an HwByte
		// holding 0x81, shift(1) gives 0x102, masked to 0x02.
		if (bits > 0)
			number <<= bits;
		else if (bits < 0)
			number >>= -bits;
		normalize();
	}

	public boolean isGreaterThan(HwNumber op2)
	{
		if (number > op2.getNumber())
			return true;
		else
			return false;
	}

	public boolean isEqualTo(HwNumber op2)
	{
		if (number == op2.getNumber())
			return true;
		else
			return false;
	}

	public boolean isLessThan(HwNumber op2)
	{
		if (number < op2.getNumber())
			return true;
		else
			return false;
	}

	public void inc(int inc)
	{
		number += inc;
		normalize();
	}

	public static HwNumber create(int value)
	{
		return new HwNumber(value);
	}
	
	public void setBit(int bit, boolean val)
	{
		int mask = 1 << bit;
		if (val)
			number |= mask;
		else
			number &= ~mask;
		normalize();
	}
	
	public boolean getBit(int bit)
	{
		int mask = 1 << bit;
		if ((number & mask) != 0)
			return true;
		else
			return false;
	}
	
	@Override
	public int hashCode()
	{
		return Long.valueOf(getNumber()).hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		// Matches another HwNumber or any Number with the same long value, so an HwByte and an
		// HwWord both holding 5 are equal.
		if (obj instanceof HwNumber)
		{
            if (getNumber() == ((HwNumber)obj).getNumber())
            	return true;
            else
            	return false;
		}
		else if (obj instanceof Number)
		{
			if (getNumber() == ((Number)obj).longValue())
				return true;
			else
				return false;
		}
        return super.equals(obj);
	}

	@Override
	public int compareTo(HwNumber obj)
	{
		// Gives -1, 0 or 1 from the sign of the difference.
		return Long.signum(getNumber() - obj.getNumber());
	}

}
