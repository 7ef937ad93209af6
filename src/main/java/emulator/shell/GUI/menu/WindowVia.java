package emulator.shell.GUI.menu;

import emulator.hardware.io.Port6522;
import emulator.hardware.io.Via6522;
import emulator.hardware.io.porthistory.PortStateHistory;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.shell.GUI.graph.BitGraph;
import emulator.shell.GUI.windows.ManagedWindow;
import emulator.shell.GUI.windows.WindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Window menu action that opens or closes the state window of a VIA: its registers, timers and
 * ports, read again whenever the CPU stops. With port logging (a history is given) a graph of the
 * port bits over time is shown below.
 */
public class WindowVia extends GraphWindow implements ActionListener {

	private WindowManager window_manager;
	private int window_id;
	private String title;
	private Via6522 via;
	private PortStateHistory history;
	private JTextArea registers;
	private JPanel content = null;

	public WindowVia(WindowManager window_manager, int window_id, String title, Via6522 via, Cpu6502 cpu,
			PortStateHistory history) {
		// A machine without this VIA gets no menu item.
		if (via == null)
			throw new IllegalArgumentException(title + " is not present.");
		this.window_manager = window_manager;
		this.window_id = window_id;
		this.title = title;
		this.via = via;
		this.cpu = cpu;
		this.history = history;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (window_manager.isWindowActive(window_id)) {
			window_manager.closeWindow(window_id);
		} else {
			ManagedWindow window = window_manager.createWindow(window_id, title);
			if (content == null)
				content = createContent();
			window.getContentPane().add(content);
			// Shows the state as it is now, even while the CPU runs.
			currentTick = getMaxTicks();
			updateGraphRange();
			onCpuStoppped();
			window.restorePosition();
			window.setVisible(true);
		}
	}

	private JPanel createContent() {
		registers = new JTextArea();
		registers.setEditable(false);
		registers.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(registers, BorderLayout.PAGE_START);
		if (history != null) {
			panel.add(createGraphFrame(), BorderLayout.CENTER);
			panel.add(new JLabel(" blue: output, red: input"), BorderLayout.PAGE_END);
		}
		cpu.addRunningStateObserver(cpuObserver);
		return panel;
	}

	/**
	 * One row for each port bit and control line, the output line in blue and the input line in
	 * red.
	 */
	@Override
	protected BitGraph createGraph() {
		BitGraph graph = new BitGraph(36);
		int line = 0;
		for (int bit = 0; bit < 8; bit++) {
			graph.getGraphLine(line++).setLabel("PA" + bit).setColor(Color.blue).setPositionIndex(bit)
				.setStateHistory(history.getPortAout(bit));
			graph.getGraphLine(line++).setLabel("").setColor(Color.red).setPositionIndex(bit)
				.setStateHistory(history.getPortAin(bit));
			graph.getGraphLine(line++).setLabel("PB" + bit).setColor(Color.blue).setPositionIndex(10 + bit)
				.setStateHistory(history.getPortBout(bit));
			graph.getGraphLine(line++).setLabel("").setColor(Color.red).setPositionIndex(10 + bit)
				.setStateHistory(history.getPortBin(bit));
		}
		for (int bit = 0; bit < 2; bit++) {
			graph.getGraphLine(line++).setLabel("CA" + (bit + 1)).setPositionIndex(8 + bit)
				.setStateHistory(history.getPortActrl(bit));
			graph.getGraphLine(line++).setLabel("CB" + (bit + 1)).setPositionIndex(18 + bit)
				.setStateHistory(history.getPortBctrl(bit));
		}
		return graph;
	}

	/**
	 * Reads only registers without side effects: reading ORA, ORB, T1CL, T2CL or SR through the
	 * bus would clear interrupt flags.
	 */
	@Override
	protected void onCpuStoppped() {
		registers.setText(
			port("Port A", via.getPortA(), via.getCA1Mode(), via.getCA2Mode(), "CA") +
			port("Port B", via.getPortB(), via.getCB1Mode(), via.getCB2Mode(), "CB") +
			String.format("Timer 1  counter $%04X  latch $%04X  mode %d%n",
				via.getTimer1Counter() & 0xffff, via.getTimer1Latch(), via.getTimer1Mode()) +
			String.format("Timer 2  counter $%04X  latch $%04X  mode %d%n",
				via.getTimer2Counter() & 0xffff, via.getTimer2Latch(), via.getTimer2Mode()) +
			String.format("Shift    $%02X  mode %d%n", via.getShiftRegister(), via.getShiftMode()) +
			String.format("ACR $%02X  PCR $%02X  IFR $%02X  IER $%02X%n",
				via.readACR(), via.readPCR(), via.readIFR(), via.readIER()) +
			String.format("Ticks    %d", via.getTicks()));
	}

	private static String port(String name, Port6522 port, int mode1, int mode2, String control) {
		int value = port.readPort();
		return String.format("%s   $%02X  %8s  DDR $%02X  %s1 mode %d  %s2 mode %d%n", name, value,
			Integer.toBinaryString(0x100 | value).substring(1), port.getPortMask(), control, mode1, control, mode2);
	}

	@Override
	protected long getMaxTicks() {
		return via.getTicks();
	}
}
