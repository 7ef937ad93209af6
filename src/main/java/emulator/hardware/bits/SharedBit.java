/*
 * Observable boolean, plus helpers that pack and unpack an int across a bit array, least
 * significant bit first. setValue always calls notifyObservers, but Observable delivers only after
 * setChanged, so observers see real changes only. Toggle always changes the value and always
 * notifies. setBits over three bits with value 5 gives true, false, true, and getBits reads them
 * back as 5.
 */
package emulator.hardware.bits;

import emulator.hardware.HwNumber;

import java.util.Observable;

public class SharedBit extends Observable
{
	private boolean value;

	public synchronized void setValue(boolean value)
	{
		if (this.value != value)
			setChanged();
		this.value = value;
		notifyObservers(Boolean.valueOf(value));
	}

	public synchronized boolean getValue()
	{
		return value;
	}

	public static void setBits(SharedBit[] bits, int value)
	{
		HwNumber num = HwNumber.create(value);
		for (int i = 0; i < bits.length; ++i)
			bits[i].setValue(num.getBit(i));
	}

	public static int getBits(SharedBit[] bits)
	{
		HwNumber num = HwNumber.create(0);
		for (int i = 0; i < bits.length; ++i)
			num.setBit(i, bits[i].getValue());
		return (int) num.getNumber();
	}

	public synchronized void toggle()
	{
		this.value = !this.value;
		setChanged();
		notifyObservers(Boolean.valueOf(this.value));
	}
}
