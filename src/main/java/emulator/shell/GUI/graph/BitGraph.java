package emulator.shell.GUI.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Implements Swing component that draws all the {@link BitGraphLine}s
 * as well as time scales below.
 */
public class BitGraph extends JPanel {
	/**
	 * Preferred size only; the drawing scales to whatever size the panel actually gets.
	 */
	private static final int	PREFERRED_WIDTH   = 400;	// Size of the panel in pixels
	private static final int	PREFERRED_HEIGHT  = 600;	// Size of the panel in pixels
	private static final int	BORDER_GAP_LEFT   =  40;	// The border that is free at the left side of the panel for labels
	private static final int	BORDER_GAP_RIGHT  =  30;	// The border that is free at the right side of the panel
	private static final int	BORDER_GAP_TOP    =  20;	// The border that is free at the top side of the panel
	private static final int	BORDER_GAP_BOTTOM =  50;	// The border that is free at the bottom side of the panel for labels
	private static final int	LINE_GAP          =  10;	// The border between the graph lines
	
	/** Time scale begin */
	private long            tickBegin = 0;		
	
	/** Time scale end*/
	private long            tickEnd = 0;
	
	/** All lines to be drawn*/
	private BitGraphLine[]  graphLines;	

	/** Number of scale steps */
	private int scalesSteps = 1;
	
	//--------------------------------------------------------------------------
	
	public BitGraph(int lineCount) {
		// One line per slot, all created up front; callers configure them through getGraphLine and
		// never replace them.
		graphLines = new BitGraphLine[lineCount];
		for (int i=0; i<graphLines.length; ++i)
			graphLines[i] = new BitGraphLine();
	}
	
	//--------------------------------------------------------------------------
	
	// Override JPanel.paintComponent
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, 
				RenderingHints.VALUE_ANTIALIAS_ON
			);		
		FontMetrics fontMetrics = getFontMetrics( g2.getFont() );

		// Find max position index
		int maxIndex = 0;
		// Lines sharing a position index share one row, so the row count is the largest index plus
		// one. Indexes must not be negative, or the lookup below throws.
		for (int i=0; i<graphLines.length; ++i)
			if (graphLines[i].getPositionIndex() > maxIndex)
				maxIndex = graphLines[i].getPositionIndex();
		int lineCount = maxIndex + 1;
		
		// Order graph lines by index
		ArrayList<LinkedList<BitGraphLine>> labelLineStack = new ArrayList<LinkedList<BitGraphLine>>(lineCount);
		for (int i=0; i<lineCount; ++i)
			labelLineStack.add(new LinkedList<BitGraphLine>());
		for (int i=0; i<graphLines.length; ++i)
			labelLineStack.get( graphLines[i].getPositionIndex() ).add( graphLines[i] );
		
		// Calculate sizes to fit panel size
		int  width      = getWidth() - BORDER_GAP_LEFT - BORDER_GAP_RIGHT;
		int  height     = getHeight() - BORDER_GAP_TOP - BORDER_GAP_BOTTOM;
		// Gaps sit only between rows. Example: height 600-20-50 = 530 with 3 rows gives (530 -
		// 2*10) / 3 = 170 pixels per row.
		double lineHeight = (double) (height - maxIndex * LINE_GAP) / lineCount;
		
		// Set default color
		g2.setColor(Color.white);
		
		// Create white background
		g2.fillRect(BORDER_GAP_LEFT, BORDER_GAP_TOP / 2, width, height + BORDER_GAP_TOP);
		
		// Create black frame
		g2.setColor(Color.black);		
		// The frame reaches half the top gap above and below the plot area, leaving room for the
		// stroke width.
		g2.drawRect(BORDER_GAP_LEFT, BORDER_GAP_TOP / 2, width, height + BORDER_GAP_TOP);
		
		// Draw labels
		for (int i=0; i<lineCount; ++i) {			
			if (labelLineStack.get(i).size() > 0) {
				double y1 = BORDER_GAP_TOP + i * (lineHeight + LINE_GAP);
				// Labels in a shared row split its height, each baseline at the bottom of its
				// slice.
				double yd = lineHeight / labelLineStack.get(i).size();
				
				for (int j=0; j<labelLineStack.get(i).size(); ++j) {
					g2.setColor( labelLineStack.get(i).get(j).getColor() );
					g2.drawString(
						labelLineStack.get(i).get(j).getLabel(),
						LINE_GAP / 2, 
						 (int) (y1 + yd * (j+1))
					);				
				}		
			}
		}	
		// Draw time scales
		scalesSteps = width / fontMetrics.stringWidth("000000000");		
		if (tickEnd > tickBegin && scalesSteps>0) {
			// Capped so each step spans at least one tick.
			if (scalesSteps > tickEnd-tickBegin)
				scalesSteps = (int) (tickEnd - tickBegin);
			// Baseline sits one font height below the frame's lower edge.
			int scalesBaseLine = BORDER_GAP_TOP + height + BORDER_GAP_TOP + fontMetrics.getHeight();
			for (int i=0; i<scalesSteps+1; ++i) {
				// Counted back from tickEnd so the last label is exactly tickEnd. Example: range
				// 1000..2000 with 10 steps gives 1000, 1100, ..., 2000.
				String scaleText = "" + ( tickEnd - (tickEnd - tickBegin) * (scalesSteps - i) / scalesSteps );
				int xm = BORDER_GAP_LEFT + width * i / scalesSteps;
				int textWidth = fontMetrics.stringWidth( scaleText );
				
				g2.drawString( scaleText, xm - textWidth/2, scalesBaseLine );			
				g2.drawLine( xm, BORDER_GAP_TOP/2, xm, BORDER_GAP_TOP + height + BORDER_GAP_TOP/2 );
			}
		}
		
		// Draw lines
		for (int i=0; i<graphLines.length; ++i) {
			// Lines are drawn last so they overlay the white background and scale lines.
			graphLines[i].draw(g2, tickBegin, tickEnd, BORDER_GAP_LEFT, BORDER_GAP_TOP, LINE_GAP, width, lineHeight);			
		}
	}

	/**
	 * Called periodically by Swing to determine layout
	 */
	public Dimension getPreferredSize() {
		return new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);
	}
		
	//--------------------------------------------------------------------------
	
	/**
	 * Returns a reference to the i-th graph line
	 * @param i
	 * @return
	 */
	public BitGraphLine getGraphLine(int i) {
		return graphLines[i];
	}

	/**
	 * Sets the range / the length of the displayed time scale
	 * @param tickBegin
	 * @param tickEnd
	 */
	public void setRange(long tickBegin, long tickEnd) {
		this.tickBegin = tickBegin;
		this.tickEnd   = tickEnd;
	}

	/**
	 * Return the length of the time scale
	 * @return
	 */
	public long getRange() {
		return tickEnd - tickBegin;
	}
	
	/**
	 * Returns the number of scale steps
	 * @return
	 */
	public int getScalesSteps() {
		// Zero when the panel was too narrow for a single label at the last paint.
		return scalesSteps;
	}
}
