/*
 * Sixteen-bit HwNumber: values wrap to 0 to 0xFFFF, print as four uppercase hex digits, and split
 * into high and low HwByte halves.
 */
package emulator.hardware;

public class HwWord extends HwNumber
{
	/**
	 * Builds hi * 256 + lo. With hi 0x12 and lo 0x34, the shift gives 0x1200 and the or gives
	 * 0x1234.
	 */
	public HwWord(HwByte lo, HwByte hi)
	{
		super(hi.getNumber());
		this.shift(8);
		this.or(lo);
	}

	public HwWord(long i)
	{
		super(i);
	}

	public HwWord()
	{
		super(0);
	}

	void normalize()
	{
		number &= 0xffff;
	}

	public String toString()
	{
		String s = Integer.toHexString((int) number).toUpperCase();
		while (s.length() < 4)
			s = "0" + s;
		return s;
	}

	public HwByte hi()
	{
		return new HwByte(getNumber() >> 8);
	}

	public HwByte lo()
	{
		return new HwByte(getNumber() & 0xff);
	}

}
