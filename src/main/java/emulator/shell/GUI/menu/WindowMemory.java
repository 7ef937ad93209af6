package emulator.shell.GUI.menu;

import com.pritazo.hexed.JHexEditor;
import com.pritazo.hexed.JHexEditorData;

import emulator.assembler.Assembler;
import emulator.hardware.memory.MemoryBlockInterface;
import emulator.shell.GUI.windows.ManagedWindow;
import emulator.shell.GUI.windows.WindowManager;
import emulator.util.AddressRange;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.Timer;

/**
 * Window menu action that opens or closes the memory window: a hex editor over the memory block.
 * The first 64K are the CPU's address space; a larger block (the FE3 RAM follows the 64K) is
 * viewed and edited one 32K bank at a time.
 */
public class WindowMemory implements ActionListener {

	private static final int BASE_SIZE = 0x10000;
	private static final int BANK_SIZE = 0x8000;

	private WindowManager window_manager;
	private int window_id;
	private Assembler assembler;
	private byte[] data;
	private JHexEditorData editor_data;
	private JHexEditor editor;
	private JPanel content = null;

	public WindowMemory(WindowManager window_manager, int window_id, Assembler assembler, MemoryBlockInterface memory) {
		this.window_manager = window_manager;
		this.window_id = window_id;
		this.assembler = assembler;
		// Throws without a memory block, and the Window menu then leaves the item out.
		this.data = memory.getData();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (window_manager.isWindowActive(window_id)) {
			window_manager.closeWindow(window_id);
		} else {
			ManagedWindow window = window_manager.createWindow(window_id, "Memory");
			// The content is made once and moves to each new window.
			if (content == null)
				content = createContent();
			window.getContentPane().add(content);
			window.restorePosition();
			window.setVisible(true);
		}
	}

	private JPanel createContent() {
		editor_data = new JHexEditorData(data);
		editor_data.setBufferView(0, Math.min(BASE_SIZE, data.length));
		editor = new JHexEditor(editor_data);

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		int banks = (data.length - BASE_SIZE + BANK_SIZE - 1) / BANK_SIZE;
		if (banks > 0) {
			JComboBox<String> area = new JComboBox<String>();
			area.addItem("$0000-$FFFF");
			for (int bank = 0; bank < banks; bank++)
				area.addItem("RAM bank " + bank);
			area.addActionListener(new AreaSelect());
			toolbar.add(area);
			toolbar.addSeparator();
		}
		toolbar.add(new JLabel("Go to "));
		JTextField address = new JTextField(12);
		address.setToolTipText("Address ($hex, %binary, decimal) or label");
		address.addActionListener(new GoTo());
		toolbar.add(address);

		// The CPU changes memory behind the editor's back, so the view is repainted while shown.
		new Timer(500, new Refresh()).start();

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(toolbar, BorderLayout.PAGE_START);
		panel.add(new JScrollPane(editor), BorderLayout.CENTER);
		return panel;
	}

	public class AreaSelect implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			int index = ((JComboBox<?>) e.getSource()).getSelectedIndex();
			// Index 0 is the 64K, index n the bank n-1 behind it.
			int offset = (index == 0) ? 0 : BASE_SIZE + (index - 1) * BANK_SIZE;
			int length = (index == 0) ? BASE_SIZE : Math.min(BANK_SIZE, data.length - offset);
			editor_data.setBufferView(offset, length);
			editor.viewChanged();
		}
	}

	public class GoTo implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String text = ((JTextField) e.getSource()).getText().trim();
			// A label wins over address text, as in the shell.
			int address = assembler.getSymbols().findLabel(text);
			try {
				if (address < 0)
					address = AddressRange.addressFromString(text);
			} catch (NumberFormatException ex) {
				address = -1;
			}
			if (address >= 0 && address < editor_data.getBufferLength()) {
				editor.setCursorPosition(address);
				editor.requestFocusInWindow();
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	public class Refresh implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (editor.isShowing())
				editor.repaint();
		}
	}
}
