/*
 * Describes one on-screen key: its caption, its width and leading gap in key units, whether it
 * toggles, and an optional link to a position in a keyboard matrix. The frame reads the layout
 * getters to size and place buttons. press and release reach the matrix only after attachToMatrix
 * has been called.
 */
package emulator.GUI.keyboard;

import emulator.GUI.Dimension2D;
import emulator.hardware.io.peripherals.Button;
import emulator.hardware.io.peripherals.KeyboardMatrix;

public class VicKey implements Button
{
	private String               caption;
	private boolean              is_toggle;
	/**
	 * The leading gap before this key, in multiples of one key width; the frame turns 0.5 into a
	 * 25 pixel gap.
	 */
	private double               pre_space;
	/**
	 * Width and height in key units; every constructor fixes the height at 1, so only the width
	 * varies.
	 */
	private Dimension2D<Double>  size;
	private KeyboardMatrix       matrix;
	private int                  a_index;
	private int                  b_index;
	
	public VicKey( String caption )
	{
		this.caption = caption;
		this.size = new Dimension2D<Double>( 1d, 1d );
		this.pre_space = 0d;
		this.is_toggle = false;
	}
	
	public VicKey( String caption, double width )
	{
		this.caption = caption;
		this.size = new Dimension2D<Double>( width, 1d );
		this.pre_space = 0d;
		this.is_toggle = false;
	}
	
	public VicKey( String caption, double width, double pre_space )
	{
		this.caption = caption;
		this.size = new Dimension2D<Double>( width, 1d );
		this.pre_space = pre_space;
		this.is_toggle = false;
	}
	
	public VicKey( String caption, double width, boolean is_toggle )
	{
		this.caption = caption;
		this.size = new Dimension2D<Double>( width, 1d );
		this.pre_space = 0d;
		this.is_toggle = is_toggle;
	}

	public VicKey( String caption, double width, double pre_space, boolean is_toggle )
	{
		this.caption = caption;
		this.size = new Dimension2D<Double>( width, 1d );
		this.pre_space = pre_space;
		this.is_toggle = is_toggle;
	}
	
	/**
	 * Returns this so that a key can be built, attached and passed to addKey in one expression. a
	 * and b are stored unchanged and later handed to keyDown and keyUp.
	 */
	public VicKey attachToMatrix( KeyboardMatrix matrix, int a, int b )
	{
		this.matrix = matrix;
		this.a_index = a;
		this.b_index = b;
		return this;
	}

	public String getCaption()
	{
		return caption;
	}

	public boolean isIsToggle()
	{
		return is_toggle;
	}

	public double getPreSpace()
	{
		return pre_space;
	}

	public Dimension2D<Double> getSize()
	{
		return size;
	}

	/**
	 * Does nothing for a key that was never attached to a matrix.
	 */
	public void press()
	{
		if ( matrix != null ) matrix.keyDown( a_index, b_index );
	}

	public void release()
	{
		if ( matrix != null ) matrix.keyUp( a_index, b_index );
	}
	

}
