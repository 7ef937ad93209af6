/*
 * Main debug shell window, with a read-only styled text pane for output, an input field for
 * commands and a menu bar with File, Edit, CPU, Window and Help menus. Each line typed into the
 * field goes to this object's Observers as a String, such as the shell input stream and the echo.
 * Text from write() reaches the pane through ConsoleWriteEvent tasks on the Swing event thread.
 * The frame also holds the emulator parts (CPU, memory, bus, VIAs, IEC simulation, clock,
 * assembler) that WindowData reads while it builds the Window menu, so they must be set before
 * show(). As an Observer of the CPU's running state, it enables or disables Go and Halt.
 */
package emulator.shell.GUI;

import emulator.EmulatorException;
import emulator.GUI.PersistentFrame;
import emulator.assembler.Assembler;
import emulator.hardware.CPU;
import emulator.hardware.bus.Bus;
import emulator.hardware.clock.Clock;
import emulator.hardware.io.Via6522;
import emulator.hardware.io.peripherals.iec.IecSim;
import emulator.hardware.io.porthistory.PortStateHistory;
import emulator.hardware.memory.MemoryBlockInterface;
import emulator.shell.DebugShell;
import emulator.shell.GUI.menu.EditCopy;
import emulator.shell.GUI.menu.EditCut;
import emulator.shell.GUI.menu.EditPaste;
import emulator.shell.GUI.menu.FileExit;
import emulator.shell.GUI.menu.FileOpen;
import emulator.shell.GUI.menu.FileSave;
import emulator.shell.GUI.menu.HelpAbout;
import emulator.shell.GUI.menu.ShellCommand;
import emulator.util.events.EventAggregator;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;

/**
 * The Observable side carries typed lines to listeners. The Observer side takes CPU running-state
 * changes.
 */
public class ConsoleFrame extends Observable implements ActionListener, Observer, LogPanel
{
	private CPU cpu;
	private MemoryBlockInterface memory;
	private Bus bus;
	/**
	 * Starts as a fresh Assembler. setAssembler replaces it, and that only reaches the windows if
	 * it is done before the menus are built.
	 */
	private Assembler assembler = new Assembler();
	private IecSim iec_sim;
	/**
	 * Both VIAs stay null until setVias supplies them.
	 */
	private Via6522 via1 = null;
	private Via6522 via2 = null;
	private JTextPane content = null;
	private JFrame frame = null;
	private JTextField input_field = null;
	private WindowData window_data = null;
	private JMenuItem menu_item_go;
	private JMenuItem menu_item_halt;
	private String appName;
	private PortStateHistory portStateHistory1;
	private PortStateHistory portStateHistory2;
	
	private Clock _clock;
	
	/**
	 * Only WindowData, with its WindowManager, is created here. No Swing component exists until
	 * createAndShowGUI runs.
	 */
	public ConsoleFrame(String appName) {
		this.appName = appName;
		this.window_data = new WindowData(appName, this);
	}
	
	/**
	 * Writes a new message to the console.
	 * 
	 * Message is sent to EDT.
	 */
	public void write(String text, SimpleAttributeSet attributes)
	{
		// invokeLater runs tasks in the order they were queued, so text appears in call order.
		// Text written before the GUI task has run is dropped, because the text pane is still null
		// then.
		SwingUtilities.invokeLater ( new ConsoleWriteEvent(this, text, attributes));
	}

	/**
	 * Building the CPU menu needs a non-null CPU. Building the Window menu reads the current
	 * hardware references.
	 */
	private JMenuBar createMenuBar() 
	{
	    JMenuBar menu_bar = new JMenuBar();
		createFileMenu(menu_bar);
		createEditMenu(menu_bar);
		createCommandMenu(menu_bar);
		createWindowMenu(menu_bar);
		createHelpMenu(menu_bar);
		return menu_bar;
	}

	private static JMenu createMenu(JMenuBar menu_bar, String caption, int shortcut)
	{
		JMenu menu = new JMenu(caption);
	    menu.setMnemonic(shortcut);
	    menu_bar.add(menu);
	    return menu;
	}

	private static void addEditMenu(JMenu menu, String caption, String image_name, int key, ActionListener listener)
	{
		JMenuItem edit_menu = new JMenuItem(caption, new ImageIcon(image_name) );
		// The shortcut is Ctrl plus the given key, so VK_X gives Ctrl+X for Cut.
		edit_menu.setAccelerator(KeyStroke.getKeyStroke(key, ActionEvent.CTRL_MASK));
		// With a null listener the item is shown but does nothing.
		if ( listener != null )
			edit_menu.addActionListener(listener);
		menu.add(edit_menu);
	}
	
	private static JMenuItem addMenuItem(JMenu menu, String caption, ActionListener listener)
	{
		JMenuItem menu_item = new JMenuItem(caption);
		menu_item.addActionListener(listener);
		menu.add(menu_item);
		return menu_item;
	}

	private static JMenuItem addMenuItem(JMenu menu, String caption, String icon, ActionListener listener)
	{
		JMenuItem menu_item = new JMenuItem(caption, new ImageIcon(icon));
		menu_item.addActionListener(listener);
		menu.add(menu_item);
		return menu_item;
	}


	private void createHelpMenu(JMenuBar menu_bar) 
	{
		JMenu menu = createMenu(menu_bar, "Help", KeyEvent.VK_H);
		addMenuItem(menu, "About...", new HelpAbout() );
	}

	private void createWindowMenu(JMenuBar menu_bar)
	{
		// Build the "Window" menu.
		JMenu menu = createMenu(menu_bar, "Window", KeyEvent.VK_W);
        // Each item's listener is created right now from the references the console holds at this
        // moment.
        window_data.addWindowMenu(menu, "Memory", WindowData.WINDOW_ID_MEMORY);
        window_data.addWindowMenu(menu, "Configuration", WindowData.WINDOW_ID_CONFIGURATION);
        window_data.addWindowMenu(menu, "Debug", WindowData.WINDOW_ID_DEBUG);
        window_data.addWindowMenu(menu, "IEC Log", WindowData.WINDOW_ID_IECLOG);
        window_data.addWindowMenu(menu, "VIA 1", WindowData.WINDOW_ID_VIA1);
        window_data.addWindowMenu(menu, "VIA 2", WindowData.WINDOW_ID_VIA2);
        window_data.addWindowMenu(menu, "Settings", WindowData.WINDOW_ID_SETTINGS);
	}

	private void createCommandMenu(JMenuBar menu_bar)
	{
		// Build the "CPU" menu.
		JMenu menu = createMenu(menu_bar, "CPU", KeyEvent.VK_C);
		menu_item_go = addMenuItem(menu, "Go", "images/run_icon.png", new ShellCommand("go"));
		menu_item_halt = addMenuItem(menu, "Halt", "images/stop_icon.png", new ShellCommand("halt"));
		addMenuItem(menu, "Reset", new ShellCommand("reset"));
		// getCpu() must be non-null here. From now on, run-state changes call update() and toggle
		// Go and Halt.
		getCpu().addRunningStateObserver(this);
	}

	private void createEditMenu(JMenuBar menu_bar)
	{
		// Build the "Edit" menu.
		JMenu menu = createMenu(menu_bar, "Edit", KeyEvent.VK_E);
		addEditMenu(menu, "Cut", "images/cut_icon.png", KeyEvent.VK_X, new EditCut(this));
		addEditMenu(menu, "Copy", "images/copy_icon.png", KeyEvent.VK_C, new EditCopy(this));
		addEditMenu(menu, "Paste", "images/paste_icon.png", KeyEvent.VK_V, new EditPaste(this));
	}

	private void createFileMenu(JMenuBar menu_bar)
	{
		// Build the "File" menu.
		JMenu menu = createMenu(menu_bar, "File", KeyEvent.VK_F);
		addMenuItem(menu, "Load...", "images/file_load.png", new FileOpen(this));
		addMenuItem(menu, "Save...", "images/file_save.png", new FileSave(this));
		menu.addSeparator();
		addMenuItem(menu, "Exit", new FileExit(window_data));
	}
    
    private void addComponentsToPane(Container pane) 
	{
		// In that case only a warning label is added, and content and input_field stay null, so
		// later console writes are dropped.
		if ( ! (pane.getLayout() instanceof BorderLayout) ) 
		{
			pane.add(new JLabel("Container doesn't use BorderLayout!"));
			return;
		}

		JLabel label = new JLabel("Debug Shell");
		pane.add(label, BorderLayout.PAGE_START);

		content = new JTextPane();
		content.setEditable(false);
		content.setPreferredSize(new Dimension(300, 300));
		pane.add(new JScrollPane(content), BorderLayout.CENTER);

		input_field = new JTextField();
		// Pressing Enter in the field calls actionPerformed.
		input_field.addActionListener(this);
		pane.add(input_field, BorderLayout.PAGE_END);
    }

    void createAndShowGUI() 
    {
        //Create and set up the content pane.
    	// We expect ConsoleCreateEvent to call this from EDT.
    	frame = new PersistentFrame("Console", appName);
        // Closing the console window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setJMenuBar(createMenuBar());
        // The menu bar is installed first, then the output pane and the input field.
        addComponentsToPane(frame.getContentPane());
        
        ((PersistentFrame)frame).restorePosition();
 
        //Display the window.
        frame.setVisible(true);
        
        // This must follow menu creation, because it iterates over the menu items and clicks them
        // to reopen windows that were saved as open.
        window_data.restoreWindowStates();
        
        try
		{
			// The CPU is reset once the GUI is up. A failure is printed to the DebugShell error
			// stream, and the window stays open.
			getCpu().reset();
		}
		catch (EmulatorException e)
		{
			DebugShell.getInstance().getErr().println("EmulatorException: " + e.getMessage());
		}    
    }
    
    /**
     * Creates a Console; show() builds its GUI.
     */
    public static ConsoleFrame createConsole(String appName, CPU cpu, MemoryBlockInterface memory, Bus bus)
    {
    	// No Swing work happens here. The GUI is built later by show().
    	ConsoleFrame console = new ConsoleFrame(appName);
    	console.setCpu(cpu);
    	console.setMemory(memory);
    	console.setBus(bus);
    	return console;
    }

    /**
     * Builds the Console GUI on the EDT. Building the menus reads what is set on the console, so
     * everything is set before.
     */
    public void show()
    {
    	SwingUtilities.invokeLater ( new ConsoleCreateEvent(this));
    }
    
	public JTextPane getContentFrame()
	{
		return content;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		String input = input_field.getText();
	    // Selecting the old text lets the next keystroke replace it, while Enter resends it
	    // unchanged.
	    input_field.selectAll();
        // Without setChanged, notifyObservers would notify no one.
        setChanged();
        notifyObservers(input);
	}

	public void editCut()
	{
	    input_field.cut();
	}

	public void editCopy()
	{
	    input_field.copy();
	}
	
	public void editPaste()
	{
	    input_field.paste();
	}
	
	public JFrame getFrame()
	{
		return frame;
	}

	public void update(Observable state, Object run_state)
	{
		// The value must be a Boolean. A null would fail on unboxing.
		updateRunMenu((Boolean) run_state);
	}

	private void updateRunMenu(boolean run_state)
	{
		// true means the CPU is running, so Go is disabled and Halt enabled. false gives the
		// reverse.
		menu_item_go.setEnabled( ! run_state );
		menu_item_halt.setEnabled( run_state );
	}

	public CPU getCpu()
	{
		return cpu;
	}

	public void setCpu(CPU cpu)
	{
		this.cpu = cpu;
	}

	public MemoryBlockInterface getMemory()
	{
		return memory;
	}

	public void setMemory(MemoryBlockInterface memory)
	{
		this.memory = memory;
	}

	public Bus getBus()
	{
		return bus;
	}

	public void setBus(Bus bus)
	{
		this.bus = bus;
	}

	public void setAssembler(Assembler assembler)
	{
		this.assembler = assembler;
	}

	public Assembler getAssembler()
	{
		return assembler;
	}

	public void setIecSim(IecSim iec_sim)
	{
		this.iec_sim = iec_sim;
	}

	public IecSim getIecSim()
	{
		return iec_sim;
	}

	
	public void setVias(Via6522 via1, Via6522 via2)
	{
		// A null argument keeps the earlier VIA, so a VIA can't be cleared through this method.
		if ( via1 != null ) this.via1 = via1; 
		if ( via2 != null ) this.via2 = via2; 
	}

	public Via6522 getVia1() {
		return via1;
	}

	public Via6522 getVia2() {
		return via2;
	}

	public void initPortStateHistory(EventAggregator eventAggregator) {
		// Each history is built from the VIA set at this moment, so setVias must come first.
		portStateHistory1 = new PortStateHistory(via1, eventAggregator);
		portStateHistory2 = new PortStateHistory(via2, eventAggregator);
	}

	public PortStateHistory getPortStateHistory1() {
		return portStateHistory1;
	}

	public PortStateHistory getPortStateHistory2() {
		return portStateHistory2;
	}

	public void setClock(Clock clock) {
		_clock = clock;
	}

	public Clock getClock() {
		return _clock;
	}


}
