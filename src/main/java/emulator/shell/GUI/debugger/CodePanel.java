package emulator.shell.GUI.debugger;

import emulator.assembler.AddressDictionary;
import emulator.assembler.Assembler;
import emulator.assembler.CodeAnalyzer;
import emulator.assembler.DataDescription;
import emulator.assembler.DataDescriptionTable;
import emulator.assembler.Instruction;
import emulator.assembler.InstructionList;
import emulator.assembler.SymbolTable;
import emulator.assembler.SymbolTableEntry;
import emulator.hardware.HwWord;
import emulator.hardware.debug.CpuProfiler;
import emulator.hardware.memory.MemoryBlockInterface;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.shell.DebugShell;
import emulator.shell.GUI.symbols.EditSymbolDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Disassembly of the whole memory, one line per block of a data description table. The code
 * analyzer marks the code in it, starting from the code labels and from each address shown. The
 * PC is marked while the CPU is stopped; a double click sets or clears a breakpoint. The panel
 * owns the profiler of the CPU.
 */
public class CodePanel extends ScrollView implements AddressDictionary {

	private Assembler assembler;
	private Cpu6502 cpu;
	private MemoryBlockInterface memory;
	private CpuProfiler profiler = new CpuProfiler();
	private DataDescriptionTable data_table = new DataDescriptionTable( 0, 0xffff, 1 );

	private boolean is_running;
	private int visible_lines = 1;
	private int current_position = 0;
	private int current_range = 1;

	private int selected_line = -1;

	public CodePanel( Assembler assembler, Cpu6502 cpu, MemoryBlockInterface memory ) {
		this.assembler = assembler;
		this.cpu = cpu;
		this.memory = memory;
		// Starts as running, so the PC is marked from the first updateRunState(false) on.
		is_running = true;

		profiler.attach( cpu );
		analyze( getSymbolTable().getCodeLabels() );
		initPanel();
	}

	private void initPanel() {

		setLayout( new BorderLayout() );

		initScrollBar();
		showScrollBar( true );

		scroll_pane = new CodePane();
		add( scroll_pane, BorderLayout.CENTER );

		scroll_pane.addKeyListener( new KeyboardListener() );

		addMouseWheelListener( new MouseScrollListener() );

		addKeyListener( new KeyboardListener() );
	}

	private void analyze( LinkedList<Integer> start_addresses ) {
		new CodeAnalyzer( assembler, data_table, memory.getData(), start_addresses ).runAnalysis();
		setCurrentRange( data_table.size() );
	}

	public void updateRunState( boolean run_state ) {

		is_running = run_state;
		if ( !is_running ) {
			selectLine( -1 );
			showCode( cpu.getPC(), false );
		}
		repaint();
	}

	/**
	 * Scrolls the line of address into view, after tracing the code from there if no
	 * instruction starts at it yet.
	 * @param select true to select the line
	 */
	public void showCode( int address, boolean select ) {

		DataDescription description = data_table.getDescriptionForAddress( address );
		if ( !description.isCode() || description.getAddress() != address ) {
			LinkedList<Integer> start_addresses = new LinkedList<Integer>();
			start_addresses.add( address );
			analyze( start_addresses );
		}
		int index = data_table.getIndexForAddress( address );
		if ( select ) {
			selected_line = index;
		}
		ensureVisible( index, true );
		repaint();
	}

	@Override
	public String getLabel( int address ) {
		return getSymbolTable().getLabelOrAddress( address );
	}

	public CpuProfiler getProfiler() {
		return profiler;
	}

	public SymbolTable getSymbolTable() {
		return assembler.getSymbols();
	}

	/**
	 * Loads symbols with the file name as their source and traces the code from their code
	 * labels.
	 */
	public void loadSymbols( String file_name ) {
		try ( FileInputStream input_stream = new FileInputStream( file_name ) ) {
			assembler.loadSymbols( input_stream, file_name );
		} catch ( IOException e ) {
			DebugShell.getInstance().getErr().println( "File read failed for \"" + file_name + "\" (symbols): " + e.getMessage() );
		}
		analyze( getSymbolTable().getCodeLabels() );
		repaint();
	}

	private int getAddressAtLine( int index ) {
		return data_table.getDescriptionForIndex( index ).getAddress();
	}

	public void toggleBreakpoint( int index ) {

		if ( index >= 0 ) {
			int address = getAddressAtLine( index );
			cpu.breakAt( new HwWord( address ), !cpu.isBreakpoint( address ) );
			repaint();
		}
	}

	public void toggleBreakpoint() {
		toggleBreakpoint( selected_line );
	}

	/**
	 * Edits the symbol of the selected line; the result becomes a user symbol.
	 */
	public void editSymbol() {

		if ( selected_line >= 0 ) {
			int address = getAddressAtLine( selected_line );
			SymbolTableEntry symbol = getSymbolTable().getSymbolEntry( address );
			if ( symbol == null ) {
				symbol = new SymbolTableEntry();
				symbol.setAddress( address );
				symbol.setType( data_table.getDescriptionForIndex( selected_line ).isCode() ? SymbolTableEntry.SYMBOL_TYPE_CODE : SymbolTableEntry.SYMBOL_TYPE_DATA );
			}
			EditSymbolDialog dialog = new EditSymbolDialog( (JFrame)SwingUtilities.getWindowAncestor( this ), symbol );
			dialog.setVisible( true );
			if ( dialog.getResult() ) {
				// Empty fields mean no label or no remark.
				getSymbolTable().addSymbol( address, dialog.getLabel().isEmpty() ? null : dialog.getLabel(),
						dialog.getRemark().isEmpty() ? null : dialog.getRemark(), dialog.getSymbolType() );
				repaint();
			}
		}
	}

	@Override
	boolean isPanelActive() {
		return true;
	}

	@Override
	void setCurrentPosition( int desired_position ) {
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

		selected_line = index < getCurrentRange() ? index : -1;
	}

	/*****************************************************************************
	 *                                                                           *
	 * Panel class																 *
	 *                                                                           *
	 ****************************************************************************/

	public class CodePane extends ScrollPane {

		public CodePane() {
			addMouseListener( new MouseEventHandler() );
		}

		@Override
		public void paint( Graphics g ) {

			Dimension d = getSize();
			g.setColor( UIManager.getColor( "ScrollPane.background" ) );
			g.fillRect( 0, 0, d.width, d.height );

			g.setFont( getTextFont() );
			SymbolTable symbols = getSymbolTable();
			// One line per description block, so line i shows the block at index position + i.
			InstructionList lines = assembler.disassembleLines( data_table, memory.getData(), getAddressAtLine( getCurrentPosition() ), getVisibleLines() );
			for ( int i = 0; i < lines.getCount(); i++ ) {
				int address = lines.getAddress( i );
				Instruction instruction = lines.getInstruction( i );
				boolean is_pc = !is_running && ( address == cpu.getPC() );

				g.setColor( Color.black );
				if ( getCurrentPosition() + i == selected_line ) {
					g.setColor( Color.blue );
					g.fillRect( getBorderSize(), getBorderSize() + i * getLineMetrics().getLineHeight() + 1, getLineMetrics().getLineWidth() - 1, getLineMetrics().getLineHeight() - 1 );
					g.setColor( Color.white );
				} else if ( is_pc ) {
					g.setColor( Color.yellow );
					g.fillRect( getBorderSize(), getBorderSize() + i * getLineMetrics().getLineHeight() + 1, getLineMetrics().getLineWidth() - 1, getLineMetrics().getLineHeight() - 1 );
					g.setColor( Color.black );
				}

				// breakpoint and PC marks
				printString( g, ( cpu.isBreakpoint( address ) ? "*" : " " ) + ( is_pc ? ">" : " " ), 0, i );
				printString( g, "$" + new HwWord( address ), 2, i );
				printString( g, instruction.getBytesShort(), 8, i );
				String label = symbols.getJumpLabel( address );
				if ( label != null ) {
					// Cut to 10 characters as in the listings.
					printString( g, ( label.length() > 10 ? label.substring( 0, 10 ) : label ) + ":", 18, i );
				}
				String text = instruction.getOpcode() + " " + instruction.getOperand();
				printString( g, text, 30, i );
				// At the PC the operand details replace the remark.
				String remark = is_pc ? instruction.getOperandDetails( cpu, memory.getData() ) : null;
				if ( remark == null ) {
					remark = symbols.getRemark( address );
				}
				if ( remark != null ) {
					printString( g, "; " + remark, Math.max( 52, 31 + text.length() ), i );
				}
			}
		}

		class MouseEventHandler extends MouseAdapter {
			private void handleSelect( Point point ) {

				requestFocusInWindow();
				selectLine( hitTest( point ) );
				repaint();
			}

			@Override
			public void mouseClicked( MouseEvent event ) {

				handleSelect( event.getPoint() );

				if ( event.getClickCount() == 2 ) {
					toggleBreakpoint( hitTest( event.getPoint() ) );
				}
			}
		}
	}
}
