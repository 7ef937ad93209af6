package emulator.shell.GUI.graph;

import emulator.history.BitStateChange;
import emulator.history.BitStateHistory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Represents a single graph line / a single bit change history 
 */
public class BitGraphLine {
    private String          label;					// Defines the displayed label of the parameter that is drawn
    private BitStateHistory stateHistory;			// Reference to the bit state object
    private Color           color = Color.black;	// The color of this graph line
    private Stroke          knownValueStroke   = new BasicStroke(3);	// A valid value is displayed solid...
    /**
     * Dashes are 9 pixels on, 9 off, and mark time before any known value.
     */
    private Stroke          unknownValueStroke = new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] { 9 }, 0); // ...and a dashed line when the value was undefined
    
    /**
     * Row in the BitGraph; lines with equal index are drawn into the same row.
     */
    private int				positionIndex = 0;		// Defines the line this line is position on when drawing using BitGraph 

    //--------------------------------------------------------------------------
    
    public BitGraphLine() {
    	super();
    }
    
	//--------------------------------------------------------------------------
    
    public String getLabel() {
		return label;
	}
	/**
	 * Setters return this so a line can be configured in one chained call.
	 */
	public BitGraphLine setLabel(String label) {
		this.label = label;
		return this;
	}
	public BitStateHistory getStateHistory() {
		return stateHistory;
	}
	public BitGraphLine setStateHistory(BitStateHistory stateHistory) {
		this.stateHistory = stateHistory;
		return this;
	}
	public Color getColor() {
		return color;
	}
	public BitGraphLine setColor(Color color) {
		this.color = color;
		return this;
	}
	public int getPositionIndex() {
		return positionIndex;
	}
	public BitGraphLine setPositionIndex(int positionIndex) {
		this.positionIndex = positionIndex;
		return this;
	}
	/**
	 * Gets the stroke that will be used to draw the time when the status/value was defined
	 * @return
	 */
	public Stroke getStroke() {
		return knownValueStroke;
	}
	/**
	 * Sets the stroke to be used to draw the time when the status/value was defined
	 * @param stroke
	 * @return
	 */
	public BitGraphLine setStroke(Stroke stroke)
	{
		knownValueStroke = stroke;
		return this;
	}
	
	//--------------------------------------------------------------------------
	
	// Draws the graph line into the BitGraph panel
	public void draw(
			Graphics2D  g2, 
			long        tickBegin, 
			long        tickEnd, 
			int         borderGapLeft, 
			int         borderGapTop, 
			int         lineGap,
			int         width, 
			double      lineHeight
		) 
	{
		// A line without history shows only its label.
		if (stateHistory == null)
			return;

		// Calculate line range (between the border gaps)
		int yBase = (int)(borderGapTop + positionIndex * (lineHeight + lineGap));
		
		// Restored at the end so the dashed or custom stroke does not leak into later drawing.
		Stroke oldStroke = g2.getStroke();
		g2.setColor(color);
		
		// Set stroke to dashed, if the first value is unknown
		BitStateChange previousState = stateHistory.getLessOrEqualElement(tickBegin);
		g2.setStroke( previousState != null ? knownValueStroke : unknownValueStroke );
		
		// Get data to draw
		BitStateChange[] states = stateHistory.getRange(tickBegin, tickEnd-1);
		double lastX, x, y, scaleX;
		if (states.length != 0) {
			// Use the calculated values over time
			lastX  = borderGapLeft;
			// Pixels per tick; a width of 330 over 1000 ticks gives 0.33.
			scaleX =  width / (double) (tickEnd - tickBegin);
			
			// Loop over all elements and draw values
			for (int i=0; i<states.length; i++) {
				x = borderGapLeft  + (states[i].getTick() - tickBegin) * scaleX ;
				// True is drawn at yBase (top). A segment ending at a change takes the opposite of
				// the new value, i.e. the level held before it.
				y = (states[i].getValue()) ? yBase + lineHeight : yBase;
				
				// Horizontal segment up to the change
				g2.drawLine((int)lastX, (int)y, (int)x, (int)y);
				
				// Draw a vertical segment from the last value to the current value
				g2.setStroke(knownValueStroke);
				g2.drawLine((int)x,     yBase, (int)x, (int)(yBase + lineHeight));
				
				// Memorize the last x value
				lastX = x;
			}

			// Draw the last value 
			y = (states[states.length-1].getValue()) ? yBase : yBase + lineHeight;	
			g2.drawLine((int)lastX, (int)y, borderGapLeft+width, (int)y);
		} 
		else {
			// No changes -> draw constant line
			if (previousState != null) {
				// Status defined
				y = (previousState.getValue()) ? yBase : yBase + lineHeight;
				g2.drawLine(borderGapLeft, (int)y, borderGapLeft + width, (int)y);
			}
			else {
				// Status is undefined -> Find next valid state
				BitStateChange nextState = stateHistory.getGreaterOrEqualElement(tickEnd);
				if (nextState != null) {
					y = (nextState.getValue()) ? yBase + lineHeight : yBase;
					g2.drawLine(borderGapLeft, (int)y, borderGapLeft + width, (int)y);
				}
			}
		}
		
		// Restore old stroke
		g2.setStroke(oldStroke);	
	}
}
