package emulator.shell.GUI.menu;

import emulator.hardware.bus.Bus;
import emulator.hardware.bus.VicBus;
import emulator.shell.GUI.windows.ManagedWindow;
import emulator.shell.GUI.windows.WindowManager;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.Timer;

/**
 * Window menu action that opens or closes the configuration window: RAM, ROM or empty for each
 * expansion block of the VicBus, as the shell's "set ram|rom|empty n" sets them.
 */
public class WindowConfiguration implements ActionListener {

	private static final String[] BLOCK_NAMES = {
		"3k at $0400", "8k at $2000", "8k at $4000", "8k at $6000", "8k at $A000" };
	/**
	 * Indexed by the block states VicBus.EMPTY_BLOCK, ROM_BLOCK and RAM_BLOCK.
	 */
	private static final String[] STATE_NAMES = { "empty", "ROM", "RAM" };

	private WindowManager window_manager;
	private int window_id;
	private VicBus bus;
	private JRadioButton[][] buttons = null;
	private JPanel content = null;

	public WindowConfiguration(WindowManager window_manager, int window_id, Bus bus) {
		// Other buses have no expansion blocks, and the Window menu then leaves the item out.
		if (!(bus instanceof VicBus))
			throw new IllegalArgumentException("The configuration needs a VicBus.");
		this.window_manager = window_manager;
		this.window_id = window_id;
		this.bus = (VicBus) bus;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (window_manager.isWindowActive(window_id)) {
			window_manager.closeWindow(window_id);
		} else {
			ManagedWindow window = window_manager.createWindow(window_id, "Configuration");
			if (content == null)
				content = createContent();
			window.getContentPane().add(content);
			update();
			window.restorePosition();
			window.setVisible(true);
		}
	}

	private JPanel createContent() {
		JPanel panel = new JPanel(new GridLayout(0, STATE_NAMES.length + 1, 5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(new JLabel("Block"));
		for (String state : STATE_NAMES)
			panel.add(new JLabel(state));
		buttons = new JRadioButton[BLOCK_NAMES.length][STATE_NAMES.length];
		for (int block = 0; block < BLOCK_NAMES.length; block++) {
			panel.add(new JLabel(BLOCK_NAMES[block]));
			ButtonGroup group = new ButtonGroup();
			for (int state = 0; state < STATE_NAMES.length; state++) {
				buttons[block][state] = new JRadioButton();
				buttons[block][state].addActionListener(new BlockSelect(block, state));
				group.add(buttons[block][state]);
				panel.add(buttons[block][state]);
			}
		}
		// The shell can change the blocks too, so the buttons are read again while shown.
		new Timer(500, new Refresh()).start();
		return panel;
	}

	private void update() {
		for (int block = 0; block < BLOCK_NAMES.length; block++)
			buttons[block][getBlock(block)].setSelected(true);
	}

	/**
	 * Block 0 is the 3k block, blocks 1 to 4 are the 8k blocks 0 to 3, as in "set".
	 */
	private int getBlock(int block) {
		switch (block) {
			case 0: return bus.getBlock3k();
			case 1: return bus.getBlock0();
			case 2: return bus.getBlock1();
			case 3: return bus.getBlock2();
			default: return bus.getBlock3();
		}
	}

	private void setBlock(int block, int state) {
		switch (block) {
			case 0: bus.setBlock3k(state); break;
			case 1: bus.setBlock0(state); break;
			case 2: bus.setBlock1(state); break;
			case 3: bus.setBlock2(state); break;
			default: bus.setBlock3(state); break;
		}
	}

	public class BlockSelect implements ActionListener {
		private int block;
		private int state;

		public BlockSelect(int block, int state) {
			this.block = block;
			this.state = state;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			setBlock(block, state);
		}
	}

	public class Refresh implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (content.isShowing())
				update();
		}
	}
}
