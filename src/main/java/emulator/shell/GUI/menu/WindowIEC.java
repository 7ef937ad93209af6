package emulator.shell.GUI.menu;

import emulator.hardware.io.Via6522;
import emulator.hardware.io.peripherals.iec.IecSim;
import emulator.hardware.io.porthistory.PortStateHistory;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.shell.GUI.ConsoleWriteEvent;
import emulator.shell.GUI.LogPanel;
import emulator.shell.GUI.graph.BitGraph;
import emulator.shell.GUI.windows.ManagedWindow;
import emulator.shell.GUI.windows.WindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Window menu action that opens or closes the IEC log: the lines the IEC simulation logs, with a
 * switch for logging every bus state change. With port logging (both histories given) a graph of
 * ATN, CLK and DATA is shown below, the computer's output in blue and its input in red.
 */
public class WindowIEC extends GraphWindow implements ActionListener, LogPanel {

	private WindowManager window_manager;
	private int window_id;
	private IecSim iec_sim;
	private Via6522 via1;
	private PortStateHistory history1;
	private PortStateHistory history2;
	private JTextPane log = new JTextPane();
	private SimpleAttributeSet attributes = new SimpleAttributeSet();
	private JPanel content = null;

	public WindowIEC(WindowManager window_manager, int window_id, IecSim iec_sim, Via6522 via1, Cpu6502 cpu,
			PortStateHistory history1, PortStateHistory history2) {
		// Without the IEC simulation there is no log, and the Window menu then leaves the item out.
		if (iec_sim == null)
			throw new IllegalArgumentException("The IEC simulation is off.");
		this.window_manager = window_manager;
		this.window_id = window_id;
		this.iec_sim = iec_sim;
		this.via1 = via1;
		this.cpu = cpu;
		this.history1 = history1;
		this.history2 = history2;
		log.setEditable(false);
		StyleConstants.setFontFamily(attributes, "Monospaced");
		StyleConstants.setFontSize(attributes, 12);
		// Logging starts now, so the window shows what happened before it was opened.
		iec_sim.addLogObserver(new LogObserver());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (window_manager.isWindowActive(window_id)) {
			window_manager.closeWindow(window_id);
		} else {
			ManagedWindow window = window_manager.createWindow(window_id, "IEC Log");
			if (content == null)
				content = createContent();
			window.getContentPane().add(content);
			currentTick = getMaxTicks();
			updateGraphRange();
			window.restorePosition();
			window.setVisible(true);
		}
	}

	private JPanel createContent() {
		JCheckBox stateLog = new JCheckBox("State log", iec_sim.isStateLogEnabled());
		stateLog.setToolTipText("Log every change of ATN, CLK and DATA");
		stateLog.addActionListener(new StateLogSwitch());
		JButton clear = new JButton("Clear");
		clear.addActionListener(new Clear());
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.add(stateLog);
		toolbar.add(clear);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(toolbar, BorderLayout.PAGE_START);
		JScrollPane log_pane = new JScrollPane(log);
		log_pane.setPreferredSize(new Dimension(400, 200));
		if (history1 != null && history2 != null) {
			panel.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, log_pane, createGraphFrame()), BorderLayout.CENTER);
			cpu.addRunningStateObserver(cpuObserver);
		} else {
			panel.add(log_pane, BorderLayout.CENTER);
		}
		return panel;
	}

	/**
	 * ATN is driven by VIA 1 PA7; CLK and DATA are driven by VIA 2 CA2 and CB2 and read back on
	 * VIA 1 PA0 and PA1.
	 */
	@Override
	protected BitGraph createGraph() {
		BitGraph graph = new BitGraph(5);
		graph.getGraphLine(0).setLabel("ATN").setColor(Color.blue).setPositionIndex(0)
			.setStateHistory(history1.getPortAout(7));
		graph.getGraphLine(1).setLabel("").setColor(Color.red).setPositionIndex(1)
			.setStateHistory(history1.getPortAin(0));
		graph.getGraphLine(2).setLabel("CLK").setColor(Color.blue).setPositionIndex(1)
			.setStateHistory(history2.getPortActrl(1));
		graph.getGraphLine(3).setLabel("").setColor(Color.red).setPositionIndex(2)
			.setStateHistory(history1.getPortAin(1));
		graph.getGraphLine(4).setLabel("DATA").setColor(Color.blue).setPositionIndex(2)
			.setStateHistory(history2.getPortBctrl(1));
		return graph;
	}

	@Override
	protected void onCpuStoppped() {
	}

	@Override
	protected long getMaxTicks() {
		return (via1 != null) ? via1.getTicks() : 0;
	}

	@Override
	public void write(String text, SimpleAttributeSet attributes) {
		SwingUtilities.invokeLater(new ConsoleWriteEvent(this, text, attributes));
	}

	@Override
	public JTextPane getContentFrame() {
		return log;
	}

	/**
	 * Runs on the IEC thread, which logs the next line only after this returns.
	 */
	public class LogObserver implements Observer {
		@Override
		public void update(Observable o, Object arg) {
			write(iec_sim.getLogLine() + "\n", attributes);
		}
	}

	public class StateLogSwitch implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			iec_sim.setStateLogEnabled(((JCheckBox) e.getSource()).isSelected());
		}
	}

	public class Clear implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			log.setText("");
		}
	}
}
