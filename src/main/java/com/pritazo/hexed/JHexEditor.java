package com.pritazo.hexed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.Scrollable;

/**
 * Hex editor component showing the view of a JHexEditorData in three columns: offset, hex and
 * text, 16 bytes a line. Cursor keys move the cursor, hex digits typed edit the byte under the
 * cursor high nibble first, and dragging the mouse selects a range.
 */
public class JHexEditor extends JComponent implements Scrollable, KeyListener, MouseListener, MouseMotionListener
{
	private static final int BYTES_PER_LINE = 16;
	private static final Color SELECTION_COLOR = new Color(0xc0, 0xd8, 0xff);
	private static final Color CURSOR_COLOR = new Color(0xff, 0xc0, 0x60);

	private JHexEditorData data;
	private JHexEditorSelection selection = new JHexEditorSelection();
	// true after the high nibble of the cursor byte has been typed
	private boolean lowNibble = false;

	public JHexEditor (JHexEditorData data)
	{
		this.data = data;
		setFont (new Font (Font.MONOSPACED, Font.PLAIN, 12));
		setBackground (Color.white);
		setOpaque (true);
		setFocusable (true);
		addKeyListener (this);
		addMouseListener (this);
		addMouseMotionListener (this);
	}

	/**
	 * To be called after the view of the data has changed: the cursor goes back to offset 0.
	 */
	public void viewChanged ()
	{
		selection.clear ();
		selection.cursor = 0;
		lowNibble = false;
		revalidate ();
		repaint ();
	}

	/**
	 * Moves the cursor to the offset (kept inside the view) and scrolls it into sight.
	 */
	public void setCursorPosition (int pos)
	{
		selection.cursor = Math.max (0, Math.min (pos, data.getBufferLength () - 1));
		lowNibble = false;
		int lh = lineHeight ();
		scrollRectToVisible (new Rectangle (0, selection.cursor / BYTES_PER_LINE * lh, 1, lh));
		repaint ();
	}

	// ! Layout in characters: offset digits, two blanks, 3 characters a byte, one blank, text.
	private int offsetDigits ()
	{
		return Math.max (4, Integer.toHexString (Math.max (0, data.getBufferLength () - 1)).length ());
	}
	private int hexColumn ()	{ return offsetDigits () + 2; }
	private int textColumn ()	{ return hexColumn () + 3 * BYTES_PER_LINE + 1; }
	private int charWidth ()	{ return getFontMetrics (getFont ()).charWidth ('0'); }
	private int lineHeight ()	{ return getFontMetrics (getFont ()).getHeight (); }
	private int lineCount ()	{ return (data.getBufferLength () + BYTES_PER_LINE - 1) / BYTES_PER_LINE; }

	@Override
	public Dimension getPreferredSize ()
	{
		return new Dimension ((textColumn () + BYTES_PER_LINE + 1) * charWidth (), lineCount () * lineHeight ());
	}

	@Override
	protected void paintComponent (Graphics g)
	{
		Rectangle clip = g.getClipBounds ();
		g.setColor (getBackground ());
		g.fillRect (clip.x, clip.y, clip.width, clip.height);

		FontMetrics metrics = getFontMetrics (getFont ());
		int cw = charWidth (), lh = lineHeight ();
		int first = selection.getSelectionFirst (), last = selection.getSelectionLast ();
		int lastLine = Math.min (lineCount () - 1, (clip.y + clip.height) / lh);
		for (int line = clip.y / lh; line <= lastLine; line++)
		{
			int y = line * lh;
			int base = metrics.getAscent () + y;
			g.setColor (Color.gray);
			g.drawString (String.format ("%0" + offsetDigits () + "X", line * BYTES_PER_LINE), 0, base);
			for (int i = 0; i < BYTES_PER_LINE; i++)
			{
				int pos = line * BYTES_PER_LINE + i;
				if (pos >= data.getBufferLength ())
					break;
				int xHex = (hexColumn () + 3 * i) * cw;
				int xText = (textColumn () + i) * cw;
				if (first >= 0 && first <= pos && pos <= last)
				{
					g.setColor (SELECTION_COLOR);
					g.fillRect (xHex, y, 3 * cw, lh);
					g.fillRect (xText, y, cw, lh);
				}
				if (pos == selection.cursor)
				{
					// The nibble that the next digit replaces is marked in the hex column.
					g.setColor (CURSOR_COLOR);
					g.fillRect (xHex + (lowNibble ? cw : 0), y, cw, lh);
					g.drawRect (xText, y, cw - 1, lh - 1);
				}
				int value = data.getBufferByte (pos) & 0xff;
				g.setColor (Color.black);
				g.drawString (String.format ("%02X", value), xHex, base);
				g.drawString (String.valueOf ((value >= 0x20 && value < 0x7f) ? (char) value : '.'), xText, base);
			}
		}
	}

	/**
	 * Returns the offset of the byte under a point of the hex or the text column, kept inside the
	 * view.
	 */
	private int positionAt (Point p)
	{
		int column = p.x / charWidth ();
		int i = (column >= textColumn ()) ? column - textColumn () : (column - hexColumn ()) / 3;
		i = Math.max (0, Math.min (i, BYTES_PER_LINE - 1));
		int pos = Math.max (0, p.y / lineHeight ()) * BYTES_PER_LINE + i;
		return Math.max (0, Math.min (pos, data.getBufferLength () - 1));
	}

	// ! Scrollable: the wheel and the scroll bar arrows move by lines.
	public Dimension getPreferredScrollableViewportSize ()
	{
		return new Dimension (getPreferredSize ().width, 24 * lineHeight ());
	}
	public int getScrollableUnitIncrement (Rectangle visibleRect, int orientation, int direction)
		{ return lineHeight (); }
	public int getScrollableBlockIncrement (Rectangle visibleRect, int orientation, int direction)
		{ return Math.max (lineHeight (), visibleRect.height - lineHeight ()); }
	public boolean getScrollableTracksViewportWidth ()	{ return false; }
	public boolean getScrollableTracksViewportHeight ()	{ return false; }

	@Override
	public void keyPressed (KeyEvent e)
	{
		int page = Math.max (1, getVisibleRect ().height / lineHeight ()) * BYTES_PER_LINE;
		int move;
		switch (e.getKeyCode ())
		{
			case KeyEvent.VK_LEFT:		move = -1; break;
			case KeyEvent.VK_RIGHT:		move = 1; break;
			case KeyEvent.VK_UP:		move = -BYTES_PER_LINE; break;
			case KeyEvent.VK_DOWN:		move = BYTES_PER_LINE; break;
			case KeyEvent.VK_PAGE_UP:	move = -page; break;
			case KeyEvent.VK_PAGE_DOWN:	move = page; break;
			default: return;
		}
		// A move that would leave the view is not made.
		int pos = selection.cursor + move;
		if (pos >= 0 && pos < data.getBufferLength ())
		{
			selection.clear ();
			setCursorPosition (pos);
		}
		e.consume ();
	}

	@Override
	public void keyTyped (KeyEvent e)
	{
		int digit = Character.digit (e.getKeyChar (), 16);
		if (digit < 0 || data.getBufferLength () == 0)
			return;
		int value = data.getBufferByte (selection.cursor) & 0xff;
		if (lowNibble)
		{
			data.setBufferByte (selection.cursor, (byte) ((value & 0xf0) | digit));
			// The second digit completes the byte and the cursor goes on to the next one.
			if (selection.cursor + 1 < data.getBufferLength ())
				setCursorPosition (selection.cursor + 1);
			lowNibble = false;
		}
		else
		{
			data.setBufferByte (selection.cursor, (byte) ((digit << 4) | (value & 0x0f)));
			lowNibble = true;
		}
		repaint ();
	}

	@Override
	public void keyReleased (KeyEvent e) {}

	@Override
	public void mousePressed (MouseEvent e)
	{
		requestFocusInWindow ();
		int pos = positionAt (e.getPoint ());
		selection.startSelect (pos);
		selection.cursor = pos;
		lowNibble = false;
		repaint ();
	}

	@Override
	public void mouseDragged (MouseEvent e)
	{
		if (selection.isInSelection ())
		{
			selection.updateSelection (positionAt (e.getPoint ()));
			scrollRectToVisible (new Rectangle (e.getX (), e.getY (), 1, 1));
			repaint ();
		}
	}

	@Override
	public void mouseReleased (MouseEvent e)
	{
		if (selection.isInSelection ())
		{
			selection.endSelect (positionAt (e.getPoint ()));
			repaint ();
		}
	}

	@Override
	public void mouseClicked (MouseEvent e) {}
	@Override
	public void mouseEntered (MouseEvent e) {}
	@Override
	public void mouseExited (MouseEvent e) {}
	@Override
	public void mouseMoved (MouseEvent e) {}
}
