/*
 * Holds one decoded item from CpuStack.getContents: slot index (for an address, its low byte's
 * slot), source tag and value.
 */
package emulator.hardware.nmos6502.stack;

import emulator.hardware.HwNumber;

public class StackEntry
{
	private int sp;
	private int source;
	private HwNumber data = null;
	
	public StackEntry(int sp, int source, HwNumber data)
	{
		this.sp = sp;
		this.source = source;
		this.data = data;
	}
	
	public int getSp()
	{
		return sp;
	}
	public void setSp(int sp)
	{
		this.sp = sp;
	}
	
	public int getSource()
	{
		return source;
	}
	public void setSource(int source)
	{
		this.source = source;
	}
	
	public HwNumber getData()
	{
		return data;
	}
	public void setData(HwNumber data)
	{
		this.data = data;
	}
}
