package emulator.shell.GUI.menu;

import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockImpl2;
import emulator.shell.GUI.windows.ManagedWindow;
import emulator.shell.GUI.windows.WindowManager;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Window menu action that opens or closes the settings window: the measured clock speed and, for
 * a ClockImpl2, the number of ticks after which the machine's threads wait for each other.
 */
public class WindowSettings implements ActionListener {

	private WindowManager window_manager;
	private int window_id;
	private Clock clock;
	private JLabel speed;
	private JPanel content = null;

	public WindowSettings(WindowManager window_manager, int window_id, Clock clock) {
		// Without a clock there is nothing to show, and the Window menu then leaves the item out.
		if (clock == null)
			throw new IllegalArgumentException("The settings need a clock.");
		this.window_manager = window_manager;
		this.window_id = window_id;
		this.clock = clock;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (window_manager.isWindowActive(window_id)) {
			window_manager.closeWindow(window_id);
		} else {
			ManagedWindow window = window_manager.createWindow(window_id, "Settings");
			if (content == null)
				content = createContent();
			window.getContentPane().add(content);
			window.restorePosition();
			window.setVisible(true);
		}
	}

	private JPanel createContent() {
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(new JLabel("Clock speed"));
		// The clock measures about every million ticks.
		speed = new JLabel("not measured yet");
		panel.add(speed);
		clock.addClockSpeedObserver(new SpeedObserver());
		if (clock instanceof ClockImpl2) {
			ClockImpl2 clock2 = (ClockImpl2) clock;
			panel.add(new JLabel("Sync threshold (ticks)"));
			JSpinner threshold = new JSpinner(new SpinnerNumberModel(clock2.getSyncThreshhold(), 1, 10000, 1));
			threshold.addChangeListener(new ThresholdChange(clock2));
			panel.add(threshold);
		}
		return panel;
	}

	/**
	 * Gets the speed in Hz on the clock's thread and shows it on the event thread.
	 */
	public class SpeedObserver implements Observer, Runnable {
		private long hz;

		@Override
		public void update(Observable o, Object arg) {
			hz = (Long) arg;
			SwingUtilities.invokeLater(this);
		}

		@Override
		public void run() {
			speed.setText(String.format("%,d Hz", hz));
		}
	}

	public class ThresholdChange implements ChangeListener {
		private ClockImpl2 clock;

		public ThresholdChange(ClockImpl2 clock) {
			this.clock = clock;
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			clock.setSyncThreshhold((Integer) ((JSpinner) e.getSource()).getValue());
		}
	}
}
