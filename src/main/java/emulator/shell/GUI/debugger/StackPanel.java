/*
 * Shows the 6502 CPU stack in the debugger, one row per entry, only while the CPU is stopped.
 * updateRunState takes a snapshot of the stack when the CPU halts and sets the scroll range to its
 * length; StackPane paints the visible slice of that snapshot. Each row shows the stack pointer,
 * the pushed data, what pushed it and, for interrupt, BRK and JSR entries, the derived code
 * address and its label from the CodePanel. A click selects a row; a double click asks the
 * CodePanel to show the code at that row's address.
 */
package emulator.shell.GUI.debugger;

import emulator.EmulatorException;
import emulator.hardware.HwWord;
import emulator.hardware.nmos6502.Flags6502;
import emulator.hardware.nmos6502.stack.CpuStack;
import emulator.hardware.nmos6502.stack.StackEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

public class StackPanel extends ScrollView {

	private CpuStack stack = null;

	private boolean is_running;
	private int visible_lines = 1;
	private int current_position = 0;
	private int current_range = 1;

	/**
	 * Snapshot taken when the CPU stopped; null until the first stop.
	 */
	private StackEntry[] stack_contents = null;

	/**
	 * Index into stack_contents, or -1 for no selection.
	 */
	private int selected_line = -1;

	CodePanel code_panel = null;

	public StackPanel( CpuStack stack, CodePanel code_panel ) {
		this.stack = stack;
		this.code_panel = code_panel;
		is_running = true;

		initPanel();
	}

	private void initPanel() {

		setLayout( new BorderLayout() );

		initScrollBar();

		scroll_pane = new StackPane();
		add( scroll_pane, BorderLayout.CENTER );

		// The key listener goes on both the pane and the outer panel, so keys work whichever one
		// holds focus.
		scroll_pane.addKeyListener( new KeyboardListener() );

		addMouseWheelListener( new MouseScrollListener() );

		addKeyListener( new KeyboardListener() );
	}

	public void updateRunState( boolean run_state ) {

		is_running = run_state;
		if ( !is_running ) {
			try {
				// On failure an empty array stands in, so painting and jumpToCode find no rows
				// rather than a null.
				stack_contents = stack.getContents();
			} catch ( EmulatorException e ) {
				stack_contents = new StackEntry[0];
			}
			// Range must be set before the position, since setCurrentPosition clamps against it.
			setCurrentRange( stack_contents.length );
			setCurrentPosition( 0 );
			selectLine( -1 );
		}
		showScrollBar( isPanelActive() );
		repaint();
	}

	@Override
	boolean isPanelActive() {
		return !is_running;
	}

	@Override
	void setCurrentPosition( int desired_position ) {
		// Clamps to the last full page: range 50 with 20 visible lines turns 40 into 30; range 5
		// with 20 visible gives -15, so the top becomes 0.
		current_position = Math.max( 0, Math.min( desired_position, getCurrentRange() - getVisibleLines() ) );
	}

	@Override
	int getCurrentPosition() {
		return current_position;
	}

	@Override
	void setCurrentRange( int current_range ) {
		this.current_range = current_range;
	}

	@Override
	int getCurrentRange() {
		return current_range;
	}

	@Override
	void setVisibleLines( int visible_lines ) {
		this.visible_lines = visible_lines;
	}

	@Override
	int getVisibleLines() {
		return visible_lines;
	}

	public void selectLine( int index ) {

		// Out-of-range indexes, and the -1 returned by a miss in hitTest, both clear the
		// selection.
		selected_line = index < getCurrentRange() ? index : -1;
	}

	/**
	 * Acts on selected_line, which the preceding click's handleSelect has just set.
	 */
	public void jumpToCode( int index ) {
		int source;

		if ( ( selected_line >= 0 ) && ( selected_line < stack_contents.length ) ) {
			StackEntry entry = stack_contents[selected_line];

			source = getSourceLocation( entry );

			if ( source >= 0 ) {
				showCode( source );
			}
		}
	}

	/**
	 * Returns -1 for entries not pushed by an interrupt, BRK or JSR, which then get no address or
	 * label.
	 */
	private int getSourceLocation( StackEntry entry ) {
		int source = -1;

		switch ( entry.getSource() ) {
			case 1: // interrupt
				source = (int)entry.getData().getNumber(); // PC
				break;
			case 2: // BRK
			case 3: // JSR
				// A 6502 JSR or BRK pushes its own address plus 2, so subtracting 2 recovers the
				// instruction's address.
				source = (int)entry.getData().getNumber() - 2; // PC
				break;
		}
		return source;
	}

	private void showCode( int address ) {
		if ( code_panel != null ) {
			code_panel.showCode( address, true );
		}
	}

	/*****************************************************************************
	 *                                                                           *
	 * Panel class																 *
	 *                                                                           *
	 ****************************************************************************/

	public class StackPane extends ScrollPane {

		public StackPane() {
			addMouseListener( new MouseEventHandler() );
		}

		@Override
		public void paint( Graphics g ) {

			Dimension d = getMinimumSize();
			g.setColor( UIManager.getColor( "ScrollPane.background" ) );
			g.fillRect( 0, 0, d.width, d.height );

			g.setFont( getTextFont() );
			if ( isPanelActive() ) {
				for ( int i = 0; i < getVisibleLines(); i++ ) {
					int index = getCurrentPosition() + i;

					g.setColor( UIManager.getColor( "ScrollPane.background" ) );
					// Clears the row first so text from the previous position does not show
					// through.
					g.fillRect( getBorderSize(), getBorderSize() + i * getLineMetrics().getLineHeight() + 1, getLineMetrics().getLineWidth(), getLineMetrics().getLineHeight() - 1 );

					g.setColor( Color.black );
					if ( index == selected_line ) {
						g.setColor( Color.blue );
						g.fillRect( getBorderSize(), getBorderSize() + i * getLineMetrics().getLineHeight() + 1, getLineMetrics().getLineWidth() - 1, getLineMetrics().getLineHeight() - 1 );
						g.setColor( Color.white );
					}

					if ( ( index >= 0 ) && ( index < stack_contents.length ) ) {
						StackEntry entry = stack_contents[index];

						int x = 0;
						// prefix, address
						String s = "00" + Integer.toHexString( entry.getSp() ).toUpperCase();
						// Pads to at least two hex digits and keeps the last two: SP 0x5 becomes
						// "005", then "[$05]".
						s = "[$" + s.substring( s.length() - 2 ) + "]";
						printString( g, s, x, i );
						// Later columns start at cells 6, 13, 25 and 35.
						x += 6;
						// data
						printString( g, entry.getData().toString(), x, i );
						x += 7;
						// rest
						switch ( entry.getSource() ) {
							case 1:
								printString( g, "[INT]", x, i );
								break;
							case 2:
								printString( g, "[BRK]", x, i );
								break;
							case 3:
								printString( g, "[JSR]", x, i );
								break;
							default:
								// Entries from other sources show a flag string only when the data
								// is a processor status value.
								if ( entry.getData() instanceof Flags6502 ) {
									printString( g, "\"" + ( (Flags6502)entry.getData() ).toFlagString() + "\"", x, i );
								}
								break;
						}
						x += 12;
						// address
						int source = getSourceLocation( entry );

						if ( source >= 0 ) {
							printString( g, "*=$" + new HwWord( source ).toString(), x, i );
						}
						x += 10;
						// label
						if ( source >= 0 ) {
							printString( g, code_panel.getLabel( source ), x, i );
						}
					}
				}
			} else {
				g.setColor( Color.darkGray );
				printString( g, "[Stack unavailable while CPU is running]", 0, 0 );
			}
		}

		class MouseEventHandler extends MouseAdapter {
			private void handleSelect( Point point ) {

				requestFocusInWindow();
				selectLine( hitTest( point ) );
				repaint();
			}

			private void handleDoubleClick( Point point ) {

				jumpToCode( hitTest( point ) );
				repaint();
			}

			@Override
			public void mouseClicked( MouseEvent event ) {

				// Every click updates the selection, so a double click first selects the row and
				// then jumps to it.
				handleSelect( event.getPoint() );

				if ( event.getClickCount() == 2 ) {
					handleDoubleClick( event.getPoint() );
				}
			}
		}
	}
}
