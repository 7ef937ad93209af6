/*
 * Eight-bit HwNumber. Values are masked to 0 to 255 from construction on, because the base
 * constructor calls the overridden normalize, so new HwByte(0x1FF) holds 0xFF.
 */
package emulator.hardware;

public class HwByte extends HwNumber
{

	public HwByte(long i)
	{
		super(i);
	}

	public HwByte()
	{
		super(0);
	}

	@Override
	void normalize()
	{
		number &= 0xff;
	}

	@Override
	public String toString()
	{
		String s = Integer.toHexString((int) number).toUpperCase();
		while (s.length() < 2)
			s = "0" + s;
		return s;
	}

	public boolean isZero()
	{
		if (number == 0)
			return true;
		else
			return false;
	}

	public boolean isNegative()
	{
		// Bit 7 set, that is 128 to 255, counts as negative in two's complement.
		if (number > 127)
			return true;
		else
			return false;
	}

}
