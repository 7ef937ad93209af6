package emulator.hardware.nmos6502.stack;

/**
 * Debug tags of one stack slot. Type: 1 plain byte, 2 low byte of an address, 3 high byte of an
 * address, 4 status flags. Source: 0 none, 1 interrupt, 2 BRK, 3 JSR. Both are 0 until set.
 */
class StackData
{
	private int type;
	private int source;

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getSource()
	{
		return source;
	}

	public void setSource(int source)
	{
		this.source = source;
	}
}
