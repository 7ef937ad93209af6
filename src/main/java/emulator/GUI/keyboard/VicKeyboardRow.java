/*
 * Keeps one row's keys in insertion order, which the frame uses as their left-to-right order on
 * screen.
 */
package emulator.GUI.keyboard;

import java.util.LinkedList;

public class VicKeyboardRow
{
	private LinkedList<VicKey> keys;		
	
	public VicKeyboardRow()
	{
		this.keys = new LinkedList<VicKey>();
	}

	public void addKey( VicKey key )
	{
		this.keys.add( key );
	}
	
	public int getCount()
	{
		return keys.size();
	}
	
	/**
	 * An index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
	 */
	public VicKey getKey( int index )
	{
		return keys.get( index );
	}
}
