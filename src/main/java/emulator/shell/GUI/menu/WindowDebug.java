/*
 * Menu action that opens or closes the debugger window through the WindowManager. On the first
 * opening createContents builds the panels once; later openings put the same component into a new
 * window. createContents also registers the object with the CPU's running-state observers, so each
 * start or stop reaches update, which defers to the event thread and refreshes the code panel,
 * stack panel and register text together. Tool bar buttons carry action command strings that
 * ToolBarListener maps to CPU calls or to actions on the code panel and presenters.
 */
package emulator.shell.GUI.menu;

import emulator.assembler.Assembler;
import emulator.hardware.HwWord;
import emulator.hardware.memory.MemoryBlockInterface;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.shell.GUI.ToolBarWindow;
import emulator.shell.GUI.debugger.CodePanel;
import emulator.shell.GUI.debugger.StackPanel;
import emulator.shell.GUI.profiling.ProfilingStatisticsPresenter;
import emulator.shell.GUI.symbols.SymbolTablePresenter;
import emulator.shell.GUI.windows.ManagedWindow;
import emulator.shell.GUI.windows.WindowManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The debugger window: code, registers and stack of the CPU, and a tool bar to run and step it,
 * to set breakpoints and symbols, and to open the symbols and profiling windows. Its menu item
 * opens and closes it. The panels are built at the first opening and follow the running state
 * of the CPU.
 */
public class WindowDebug extends ToolBarWindow implements ActionListener, Observer
{
	private WindowManager window_manager;
	private int window_id;
	private Assembler assembler;
	private Cpu6502 cpu;
	private MemoryBlockInterface memory;

	/**
	 * A null code_panel means nothing is built yet; every other panel field is set in the same
	 * createContents call.
	 */
	private CodePanel code_panel = null;
	private StackPanel stack_panel;
	private JTextArea registers;
	private SymbolTablePresenter symbols;
	private ProfilingStatisticsPresenter profiling;

	public WindowDebug(WindowManager window_manager, int window_id, Assembler assembler, Cpu6502 cpu, MemoryBlockInterface memory)
	{
		super(new BorderLayout());
		this.window_manager = window_manager;
		this.window_id = window_id;
		this.assembler = assembler;
		this.cpu = cpu;
		this.memory = memory;
	}

	public void actionPerformed(ActionEvent event)
	{
		if (window_manager.isWindowActive(window_id)) {
			window_manager.closeWindow(window_id);
		} else {
			// This has to come before updateRunState, which uses code_panel, stack_panel and
			// registers.
			if (code_panel == null) {
				createContents();
			}
			ManagedWindow window = window_manager.createWindow(window_id, "Debug");
			// The window is new on each opening, but this component and its panels are reused.
			window.getContentPane().add(this);
			// Reads the CPU state directly, so the window opens with the current PC and registers
			// and doesn't wait for the next running-state event.
			updateRunState(cpu.isRunning());
			window.restorePosition();
			window.setVisible(true);
		}
	}

	private void createContents()
	{
		// The code panel comes first because the stack panel and both presenters take it and the
		// register area borrows its font.
		code_panel = new CodePanel(assembler, cpu, memory);
		code_panel.setPreferredSize(new Dimension(600, 400));
		stack_panel = new StackPanel(cpu.getStack(), code_panel);
		stack_panel.setPreferredSize(new Dimension(420, 300));
		// Two rows fit the header line and the value line written by updateRunState.
		registers = new JTextArea(2, 26);
		registers.setEditable(false);
		registers.setFont(code_panel.getTextFont());
		symbols = new SymbolTablePresenter(window_manager.getAppName(), code_panel);
		profiling = new ProfilingStatisticsPresenter(window_manager.getAppName(), code_panel);

		toolbar = new JToolBar();
		addButton("Go", "Run the CPU", "go");
		addButton("Halt", "Stop the CPU", "halt");
		addButton("Step", "Execute one instruction", "step");
		addButton("Over", "Step over a subroutine call", "over");
		addButton("Out", "Run until the subroutine returns", "out");
		toolbar.addSeparator();
		addButton("Break", "Set or clear a breakpoint on the selected line (or double-click it)", "break");
		addButton("Symbol", "Edit the symbol of the selected line", "symbol");
		toolbar.addSeparator();
		addButton("Symbols", "Open the symbol table", "symbols");
		addButton("Profiling", "Open the profiling statistics", "profiling");

		JPanel state_panel = new JPanel(new BorderLayout());
		state_panel.add(registers, BorderLayout.PAGE_START);
		state_panel.add(stack_panel, BorderLayout.CENTER);
		JSplitPane split_pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, code_panel, state_panel);
		// All extra width goes to the code panel; the register and stack side keeps its preferred
		// size.
		split_pane.setResizeWeight(1.0);

		add(toolbar, BorderLayout.PAGE_START);
		add(split_pane, BorderLayout.CENTER);

		// Registered only once, because createContents runs only once; closing the window does not
		// remove the observer.
		cpu.addRunningStateObserver(this);
	}

	/**
	 * The command string must match one tested in ToolBarListener, or the button does nothing.
	 */
	private void addButton(String text, String tool_tip, String command)
	{
		JButton button = new JButton(text);
		button.setToolTipText(tool_tip);
		button.setActionCommand(command);
		button.addActionListener(new ToolBarListener());
		toolbar.add(button);
	}

	private void updateRunState(boolean is_running)
	{
		code_panel.updateRunState(is_running);
		stack_panel.updateRunState(is_running);
		// The PC is formatted through HwWord; the other values come from their own string forms.
		registers.setText(is_running ? "[CPU running]" :
			"PC   AC X  Y  Flags    SP\n" + new HwWord(cpu.getPC()) + " " + cpu.getAccu() + " " + cpu.getX() + " " + cpu.getY() + " "
			+ cpu.getFlags().toFlagString() + " " + cpu.getSP());
	}

	/**
	 * Called on the CPU thread when it starts or stops; the panels follow on the event thread.
	 */
	public void update(Observable running_state, Object is_running)
	{
		// The event argument is ignored and cpu.isRunning() is read when the task runs, so queued
		// updates each show the state at that moment.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				updateRunState(cpu.isRunning());
			}
		});
	}

	class ToolBarListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// Commands are compared as strings; any other command falls through and is ignored.
			String command = event.getActionCommand();
			if (command.equals("go")) {
				cpu.go();
			} else if (command.equals("halt")) {
				cpu.halt();
			} else if (command.equals("step")) {
				cpu.step();
			} else if (command.equals("over")) {
				// stepOver waits for the CPU, so it must not block the event thread.
				new Thread() {
					public void run()
					{
						// The thread is started and not kept; nothing here waits for it to finish.
						cpu.stepOver();
					}
				}.start();
			} else if (command.equals("out")) {
				// The flag is set before go so that it is already armed when the CPU starts
				// running.
				cpu.enableBreakOnReturn(true);
				cpu.go();
			} else if (command.equals("break")) {
				// Both act on the code panel's selected line and do nothing while no line is
				// selected.
				code_panel.toggleBreakpoint();
			} else if (command.equals("symbol")) {
				code_panel.editSymbol();
			} else if (command.equals("symbols")) {
				symbols.toggleView();
			} else if (command.equals("profiling")) {
				profiling.toggleView();
			}
		}
	}
}
