/*
 * Collects a file name, a format index, a start address and a length in hex, and for loading a
 * relink choice. Picking a file through Browse or pressing Enter in the name field guesses the
 * format and, when loading, fills the address and length from the file. Only closeDialog(true)
 * turns the two hex fields into start_address and block_size, so callers read the getters after
 * the dialog has returned. setStartAddress and setBlockSize preset a value and its field before
 * the dialog is shown.
 */
package emulator.shell.GUI.menu;

import emulator.shell.GUI.util.DialogBase;
import emulator.util.file.FileHelper;
import emulator.util.file.FileInfo;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for a file, its format and the memory block (start address and length in
 * hex) to load or save.
 */
public class MemoryFileDialog extends DialogBase
{
	/**
	 * Indexed by the FileHelper.FILE_FORMAT_* constants.
	 */
	private static final String[] FORMAT_NAMES = {
		"unknown", "raw", "prg", "PCVIC snapshot", "S20 snapshot", "P00", "cartridge", "SID" };

	/**
	 * Decides the FileDialog mode in OnBrowse, whether fileChosen fills the fields, and whether
	 * the relink box can be used.
	 */
	private boolean isSave;
	private JTextField fileName;
	private JComboBox<String> fileFormat;
	private JTextField startAddress;
	private JTextField blockSize;
	private JCheckBox relinkBasic;
	/**
	 * These hold numbers, not field text: they change only through the setters or a successful
	 * parse in closeDialog(true), so typing in a field alone changes nothing here.
	 */
	private int start_address = 0;
	private int block_size = 0;

	public MemoryFileDialog(JFrame owner, String title, boolean isSave)
	{
		super(owner, title, true);
		this.isSave = isSave;
		buildContents();
		pack();
		setLocationRelativeTo(owner);
	}

	private void buildContents()
	{
		getContentPane().setLayout(new BorderLayout());

		fileName = new JTextField(30);
		// Enter in the field guesses the format as Browse does.
		fileName.addActionListener(new OnFileChosen());
		JButton buttonBrowse = new JButton("Browse...");
		buttonBrowse.addActionListener(new OnBrowse());
		JPanel filePanel = new JPanel(new BorderLayout());
		filePanel.add(fileName, BorderLayout.CENTER);
		filePanel.add(buttonBrowse, BorderLayout.EAST);

		// The combo index equals the format constant because FORMAT_NAMES is indexed by those
		// constants; getFileFormat and fileChosen depend on this.
		fileFormat = new JComboBox<String>(FORMAT_NAMES);
		fileFormat.setSelectedIndex(FileHelper.FILE_FORMAT_PRG);
		// Fields show upper-case hex without "$"; with the defaults both read "0".
		startAddress = new JTextField(hex(start_address));
		blockSize = new JTextField(hex(block_size));
		relinkBasic = new JCheckBox("relink BASIC");
		// Relinking only makes sense after loading a BASIC program.
		relinkBasic.setEnabled(!isSave);

		JPanel labels = new JPanel(new GridLayout(0, 1, 5, 5));
		JPanel fields = new JPanel(new GridLayout(0, 1, 5, 5));
		labels.add(new JLabel("File"));
		fields.add(filePanel);
		labels.add(new JLabel("Format"));
		fields.add(fileFormat);
		labels.add(new JLabel("Start address ($)"));
		fields.add(startAddress);
		labels.add(new JLabel("Length ($)"));
		fields.add(blockSize);
		labels.add(new JLabel());
		fields.add(relinkBasic);
		setMargins(labels, 5);
		setMargins(fields, 5);

		add(labels, BorderLayout.WEST);
		add(fields, BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * For example 4097 gives "1001"; a negative value gives eight digits in two's complement, such
	 * as -1 giving "FFFFFFFF".
	 */
	private static String hex(int value)
	{
		return Integer.toHexString(value).toUpperCase();
	}

	public class OnBrowse implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The dialog's own title is reused, and the current field text preselects the name.
			FileDialog fileDialog = new FileDialog(MemoryFileDialog.this, getTitle(), isSave ? FileDialog.SAVE : FileDialog.LOAD);
			fileDialog.setFile(fileName.getText());
			fileDialog.setVisible(true);
			// On cancel the field keeps its previous name.
			if ((fileDialog.getDirectory() != null) && (fileDialog.getFile() != null)) {
				fileName.setText(fileDialog.getDirectory() + fileDialog.getFile());
				fileChosen();
			}
		}
	}

	public class OnFileChosen implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			fileChosen();
		}
	}

	/**
	 * Takes the format of an existing file, and for loading its start address and length.
	 */
	private void fileChosen()
	{
		// An unknown format leaves the format, address and length exactly as they are.
		int format = FileHelper.guessFileFormat(fileName.getText());
		if (format == FileHelper.FILE_FORMAT_UNKNOWN)
			return;
		fileFormat.setSelectedIndex(format);
		// A null info, or saving, leaves both number fields untouched and only the format is
		// updated.
		FileInfo info = FileHelper.getFileInfo(fileName.getText(), format);
		if (!isSave && info != null) {
			// A raw file without an address in its extension keeps the start address shown.
			if (info.getStartAddress() >= 0)
				startAddress.setText(hex(info.getStartAddress()));
			blockSize.setText(hex(info.getBlockSize()));
		}
	}

	/**
	 * Ok closes only with a file name and hex numbers in both fields.
	 */
	@Override
	protected void closeDialog(boolean result)
	{
		if (result) {
			try {
				// Example: " $1001 " is trimmed, every "$" is removed, and "1001" parses to 4097.
				// start_address is stored before the length is parsed, so a bad length keeps the
				// new start value while the dialog stays open.
				start_address = Integer.parseInt(startAddress.getText().trim().replace("$", ""), 16);
				block_size = Integer.parseInt(blockSize.getText().trim().replace("$", ""), 16);
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "Start address and length must be hex numbers.");
				return;
			}
			// This runs after the number check, so when both are wrong the hex message appears
			// first.
			if (fileName.getText().isEmpty()) {
				JOptionPane.showMessageDialog(this, "Please choose a file.");
				return;
			}
		}
		// Cancel reaches this directly, without parsing or checks.
		super.closeDialog(result);
	}

	public boolean isResultValid()
	{
		return getResult();
	}

	public String getFileName()
	{
		return fileName.getText();
	}

	public int getFileFormat()
	{
		return fileFormat.getSelectedIndex();
	}

	public int getStartAddress()
	{
		return start_address;
	}

	/**
	 * Both the number and the field are set, so the preset survives even if Ok is never pressed.
	 */
	public void setStartAddress(int start_address)
	{
		this.start_address = start_address;
		startAddress.setText(hex(start_address));
	}

	public int getBlockSize()
	{
		return block_size;
	}

	public void setBlockSize(int block_size)
	{
		this.block_size = block_size;
		blockSize.setText(hex(block_size));
	}

	public boolean getRelinkBasic()
	{
		// When saving, the box is disabled and starts unselected, so this returns false.
		return relinkBasic.isSelected();
	}
}
