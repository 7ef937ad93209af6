/*
 * Base for a debugger panel that shows a scrolling list of text lines: a vertical scroll bar at
 * the east edge plus an inner ScrollPane in which lines are drawn on a fixed grid of character
 * cells. A subclass holds the position, range and visible-line count by overriding the seven
 * package-private accessors, which here only throw. Scroll bar, mouse wheel and keyboard listeners
 * all funnel into moveTo, which acts only while isPanelActive is true. Each paint of the outer
 * panel first makes the pane recompute its visible lines from its size and then copies position,
 * visible lines and range into the scroll bar.
 */
package emulator.shell.GUI.debugger;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;


public class ScrollView extends JPanel {

	/**
	 * A monospaced font keeps the column grid used by getBoundingRect and getTextWidth aligned.
	 */
	private Font font = new Font( "Monospaced", Font.PLAIN, 12 );
	/**
	 * Inset in pixels on every side of the pane; it is subtracted from sizes and added to draw
	 * positions.
	 */
	private int border = 3;
	private LineMetrics line_metrics = new LineMetrics();

	private JScrollBar scroll_bar;
	ScrollPane scroll_pane = null;

	/**
	 * @return true if ScrollPane is active, false otherwise
	 */
	boolean isPanelActive() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Sets the current position (topmost data entry in visible range) to desired position.
	 * @param desired_position
	 */
	void setCurrentPosition( int desired_position ) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return current position (topmost data entry in visible range)
	 */
	int getCurrentPosition() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Sets the current range (number of total entries) of scroll bar.
	 * @param current_range
	 */
	void setCurrentRange( int current_range ) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return current range (number of total entries) of scroll bar
	 */
	int getCurrentRange() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Sets number of visible lines in panel.
	 * @param visible_lines
	 */
	void setVisibleLines( int visible_lines ) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return number of visible lines in current panel
	 */
	int getVisibleLines() {
		throw new UnsupportedOperationException();
	}

	public Font getTextFont() {
		return font;
	}

	public int getBorderSize() {
		return border;
	}

	public LineMetrics getLineMetrics() {
		return line_metrics;
	}

	public ScrollPane getScrollPane() {
		return scroll_pane;
	}

	public void initScrollBar() {

		// The subclass's getters must already return usable values here, since setValues reads
		// them at once.
		scroll_bar = new JScrollBar( JScrollBar.VERTICAL );
		scroll_bar.addAdjustmentListener( new ScrollBarListener() );
		scroll_bar.setValues( getCurrentPosition(), getVisibleLines(), 0, getCurrentRange() );
		// Stays disabled until showScrollBar enables it.
		scroll_bar.setEnabled( false );
		add( scroll_bar, BorderLayout.EAST );
	}

	public void showScrollBar( boolean visible ) {

		scroll_bar.setEnabled( visible );
	}

	public void ensureVisible( int index, boolean repaint ) {

		if ( !isVisibleLine( index ) ) {
			// Centers the line in the view: with 20 visible lines, index 100 moves the top to 90,
			// before any clamping the subclass applies.
			moveTo( index - getVisibleLines() / 2, repaint );
		}
	}

	boolean isVisibleLine( int index ) {
		if ( ( getCurrentPosition() <= index && index < getCurrentPosition() + getVisibleLines() ) ) {
			return true;
		}
		return false;
	}

	private void adjustScrollBar() {

		scroll_bar.setValues( getCurrentPosition(), getVisibleLines(), 0, getCurrentRange() );
		scroll_bar.setValueIsAdjusting( true );
	}

	private void moveTo( int desired_position, boolean repaint ) {

		// Scrolling is ignored while the panel is inactive.
		if ( isPanelActive() ) {
			setCurrentPosition( desired_position );
			if ( repaint ) {
				repaint();
			}
		}
	}

	public int hitTest( Point point ) {

		if ( isPanelActive() ) {
			// Integer division truncates toward zero, so with border 3 and line height 15, y = 40
			// gives 37 / 15 = 2, the third visible row; y = 1 also yields row 0.
			int line_rel = ( point.y - getBorderSize() ) / getLineMetrics().getLineHeight();

			if ( ( line_rel >= 0 ) && ( line_rel < getVisibleLines() ) ) {
				return getCurrentPosition() + line_rel;
			}
		}
		return -1;
	}

	@Override
	public void paint( Graphics g ) {

		if ( isPanelActive() ) {
			// The visible-line count must be refreshed from the pane's current size before the
			// scroll bar copies it.
			getScrollPane().calcVisibleLines();
			adjustScrollBar();
		}
		super.paint( g );
	}

	/*****************************************************************************
	 *                                                                           *
	 * Panel class																 *
	 *                                                                           *
	 ****************************************************************************/

	public class ScrollPane extends JPanel {

			/**
			 * Convenience overload that discards the computed bounds.
			 */
			protected void printString( Graphics g, String text, int dx, int dy ) {
				printString( g, text, dx, dy, new Rectangle() );
			}

			protected void printString( Graphics g, String text, int dx, int dy, Rectangle bounding_rect ) {

				getBoundingRect( text, dx, dy, bounding_rect );

				g.drawString( text, bounding_rect.x, bounding_rect.y );
			}

			protected void getBoundingRect( String text, int dx, int dy, Rectangle bounding_rect ) {

				FontMetrics fn = getFontMetrics( getTextFont() );

				// dx and dy are cell coordinates, not pixels: each column is one "M" width plus
				// one pixel.
				bounding_rect.x = ( fn.stringWidth( "M" ) + 1 ) * dx + border;
				bounding_rect.height = fn.getHeight();
				// Gives the baseline of row dy: with height 15, max descent 3 and border 3, row 0
				// draws at y = 15 - 3 + 3 = 15.
				bounding_rect.y = bounding_rect.height * ( dy + 1 ) - fn.getMaxDescent() + border;
				bounding_rect.width = fn.stringWidth( text );
			}

			protected int getTextWidth( int nr_of_chars ) {

				FontMetrics fn = getFontMetrics( getTextFont() );

				return ( fn.stringWidth( "M" ) + 1 ) * nr_of_chars;
			}

			/**
			 * Width and height come from getBounds, so values are only meaningful after layout;
			 * with height 306, border 3 and line height 15, (306 - 6) / 15 gives 20 visible lines.
			 */
			public void calcVisibleLines() {

				FontMetrics fn = getFontMetrics( getTextFont() );

				Rectangle rec = getBounds();

				line_metrics.setLineWidth( rec.width - 2 * border );
				line_metrics.setLineHeight( fn.getHeight() );
				setVisibleLines( ( rec.height - 2 * border ) / line_metrics.getLineHeight() );
			}

			/**
			 * Same row mapping as the outer hitTest, but uses the border and line metrics fields
			 * directly.
			 */
			public int hitTest( Point point ) {

				if ( isPanelActive() ) {
					int line_rel = ( point.y - border ) / line_metrics.getLineHeight();

					if ( ( line_rel >= 0 ) && ( line_rel < getVisibleLines() ) ) {
						return getCurrentPosition() + line_rel;
					}
				}
				return -1;
			}

	}

	/*****************************************************************************
	 *                                                                           *
	 * Listener classes															 *
	 *                                                                           *
	 ****************************************************************************/

	class ScrollBarListener implements AdjustmentListener {

		@Override
		public void adjustmentValueChanged( AdjustmentEvent event ) {

			moveTo( event.getValue(), true );
		}
	}

	class MouseScrollListener implements MouseWheelListener {
		@Override
		public void mouseWheelMoved( MouseWheelEvent event ) {

			moveTo( getCurrentPosition() + event.getUnitsToScroll(), true );
		}
	}

	class KeyboardListener implements KeyListener {

		@Override
		public void keyTyped( KeyEvent arg0 ) {
		}

		@Override
		public void keyReleased( KeyEvent arg0 ) {
		}

		@Override
		public void keyPressed( KeyEvent e ) {

			switch ( e.getKeyCode() ) {
				case KeyEvent.VK_PAGE_UP:
					// Moves back one page minus one line, so the old top line stays in view: top
					// 20 with 10 visible lines becomes 11.
					moveTo( getCurrentPosition() + 1 - getVisibleLines(), true );
					break;
				case KeyEvent.VK_PAGE_DOWN:
					moveTo( getCurrentPosition() - 1 + getVisibleLines(), true );
					break;
				case KeyEvent.VK_HOME:
					moveTo( 0, true );
					break;
				case KeyEvent.VK_END:
					// Relies on the subclass clamping the position to the last full page.
					moveTo( Integer.MAX_VALUE, true );
					break;
				case KeyEvent.VK_UP:
					moveTo( getCurrentPosition() - 1, true );
					break;
				case KeyEvent.VK_DOWN:
					moveTo( getCurrentPosition() + 1, true );
					break;
			}
		}
	}
}
