/*
 * Swing front end that gathers a SID tune, a program file with its optional label file and an
 * output path, then hands them to SidVicCon.convertSid on a background thread. Picking the SID
 * reads its metadata through FileHelper and fills the read-only fields and the song list. Chosen
 * paths and the three chooser directories are stored in Preferences and restored at startup.
 * Analyze and Convert differ only in whether an output path is passed. While a run is active the
 * main frame is disabled, and it is re-enabled through the event queue when the run returns.
 */
package weltanex.gui;

import emulator.sidplay.SidVicCon;
import emulator.util.file.FileHelper;
import emulator.util.file.FileInfo;
import emulator.util.file.FileInfoSid;
import emulator.util.file.FileLoadStrategy;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintStream;
import java.util.prefs.Preferences;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.filechooser.FileFilter;

/**
 * Holds all UI state in instance fields, so every handler reads the current field texts at the
 * moment it runs rather than values captured earlier.
 */
public class WeltaNex {

	private JFrame frmViciousWeltaNex;
	private JTextField textSidSource;
	private JTextField textSidTitle;
	private JTextField textSidAuthor;
	private JTextField textSidYear;
	private JTextField textSidSongs;
	private JTextField textSidStart;
	private JTextField textPrgFile;
	private JTextField textLblFile;
	private JTextField textOutputPrg;
	
	/**
	 * Preferences node keyed by this class's package, holding the keys SourcePrg, SourceLbl,
	 * SidDir, EmuDir and OutDir.
	 */
	private Preferences cfg = Preferences.userNodeForPackage(this.getClass());
	/**
	 * One chooser per role, so each remembers its own last directory. The PRG and LBL buttons
	 * share fileChooserEmu and therefore share the EmuDir setting.
	 */
	private JFileChooser fileChooserSid;
	private JFileChooser fileChooserEmu;
	private JFileChooser fileChooserOut;
	/**
	 * Item i holds the text of song number i, so the selected index is used directly as the song
	 * number.
	 */
	private JComboBox comboSongNo;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Building the window inside invokeLater keeps all component creation on the event
		// dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					WeltaNex window = new WeltaNex();
					window.frmViciousWeltaNex.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public WeltaNex() {
		// Components must exist before loadSettings writes paths into them. The choosers must
		// exist too, because loadSettings may reach saveSettings, which reads their directories.
		initialize();

		fileChooserSid = new JFileChooser();
		fileChooserEmu = new JFileChooser();
		fileChooserOut = new JFileChooser();
		loadSettings();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmViciousWeltaNex = new JFrame();
		frmViciousWeltaNex.setTitle("Vicious SID Converter");
		frmViciousWeltaNex.setBounds(100, 100, 440, 482);
		// Closing the window ends the whole JVM, including any conversion thread still running.
		frmViciousWeltaNex.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JLabel lblSource = new JLabel("Source:");
		lblSource.setFont(new Font("Tahoma", Font.BOLD, 13));
		
		JLabel lblSid = new JLabel("SID");
		
		textSidSource = new JTextField();
		textSidSource.setColumns(10);
		
		JButton btnBrowseSid = new JButton("Browse...");
		btnBrowseSid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null result means the dialog was cancelled, and the field is left unchanged.
				String selected_file = openFileDialog("Load SID", "sid", 0, fileChooserSid);
				if (selected_file != null) {
					textSidSource.setText(selected_file);
					if (!selected_file.isEmpty())
						updateSid();
				}
			}
		});
		
		JLabel lblTitle = new JLabel("Title");
		
		JLabel lblAuthor = new JLabel("Author");
		
		JLabel lblYear = new JLabel("Year");
		
		JLabel lblSongs = new JLabel("Songs");
		
		JLabel lblDefault = new JLabel("Default");
		
		textSidTitle = new JTextField();
		textSidTitle.setEditable(false);
		textSidTitle.setColumns(10);
		
		textSidAuthor = new JTextField();
		textSidAuthor.setEditable(false);
		textSidAuthor.setColumns(10);
		
		textSidYear = new JTextField();
		textSidYear.setEditable(false);
		textSidYear.setColumns(10);
		
		textSidSongs = new JTextField();
		textSidSongs.setEditable(false);
		textSidSongs.setColumns(10);
		
		textSidStart = new JTextField();
		textSidStart.setEditable(false);
		textSidStart.setColumns(10);
		
		JLabel lblSidVicious = new JLabel("SID Vicious:");
		lblSidVicious.setFont(new Font("Tahoma", Font.BOLD, 13));
		
		JLabel lblPrg = new JLabel("PRG");
		
		JLabel lblLbl = new JLabel("LBL");
		
		textPrgFile = new JTextField();
		textPrgFile.setColumns(10);
		
		textLblFile = new JTextField();
		textLblFile.setColumns(10);
		
		JButton btnBrowsePrg = new JButton("Browse...");
		btnBrowsePrg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Picking a program also looks for a label file with the same base name next to
				// it.
				String selected_file = openFileDialog("Load SID Visious", "prg", 0, fileChooserEmu);
				if (selected_file != null) {
					textPrgFile.setText(selected_file);
					updatePrg();
				}
			}
		});
		
		JButton btnBrowseLbl = new JButton("Browse...");
		btnBrowseLbl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String selected_file = openFileDialog("Load Symbols", "lbl", 0, fileChooserEmu);
				if (selected_file != null) {
					textLblFile.setText(selected_file);
					updateLbl();
				}
			}
		});
		
		JButton btnAnalyze = new JButton("Analyze...");
		btnAnalyze.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onAnalyze();
			}
		});
		
		JButton btnConvert = new JButton("Convert...");
		btnConvert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onConvert();
			}
		});
		
		JLabel lblOutput = new JLabel("Output:");
		lblOutput.setFont(new Font("Tahoma", Font.BOLD, 13));
		
		JLabel lblOutputPrg = new JLabel("PRG");
		
		textOutputPrg = new JTextField();
		textOutputPrg.setColumns(10);
		
		JButton btnBrowseOutputPrg = new JButton("Browse...");
		btnBrowseOutputPrg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A type of 1 shows a Save dialog, so a file that does not exist yet can be named.
				String selected_file = openFileDialog("Output program", "prg", 1, fileChooserOut);
				if (selected_file != null) {
					textOutputPrg.setText(selected_file);
					updateOutput();
				}
			}
		});
		
		JLabel lblSong = new JLabel("Song");
		
		// Empty until a SID is loaded; getSongNo then sees index -1 and reports song 0.
		comboSongNo = new JComboBox();
		GroupLayout groupLayout = new GroupLayout(frmViciousWeltaNex.getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
									.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(lblPrg)
										.addComponent(lblLbl))
									.addPreferredGap(ComponentPlacement.RELATED)
									.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(textPrgFile, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
										.addComponent(textLblFile, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
										.addComponent(btnConvert, Alignment.TRAILING))
									.addPreferredGap(ComponentPlacement.RELATED)
									.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
										.addComponent(btnBrowseLbl)
										.addComponent(btnBrowsePrg)))
								.addGroup(groupLayout.createSequentialGroup()
									.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(lblSid)
										.addComponent(lblTitle))
									.addGap(18)
									.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
										.addGroup(groupLayout.createSequentialGroup()
											.addComponent(textSidSource, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
											.addPreferredGap(ComponentPlacement.RELATED)
											.addComponent(btnBrowseSid)
											.addPreferredGap(ComponentPlacement.RELATED))
										.addComponent(textSidTitle, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)))
								.addGroup(groupLayout.createSequentialGroup()
									.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(lblYear)
										.addComponent(lblAuthor)
										.addComponent(lblSongs))
									.addGap(18)
									.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(groupLayout.createSequentialGroup()
											.addComponent(textSidSongs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(46)
											.addComponent(lblDefault)
											.addPreferredGap(ComponentPlacement.UNRELATED)
											.addComponent(textSidStart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addComponent(textSidAuthor, 332, 332, 332)
										.addComponent(textSidYear, 332, 332, 332)))
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(36)
									.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(comboSongNo, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
										.addGroup(groupLayout.createSequentialGroup()
											.addComponent(textOutputPrg, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
											.addPreferredGap(ComponentPlacement.RELATED)
											.addComponent(btnBrowseOutputPrg)))))
							.addGap(115))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(98)
							.addComponent(btnAnalyze))
						.addGroup(groupLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblOutput))
						.addGroup(groupLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblOutputPrg)))
					.addGap(0))
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblSource)
					.addContainerGap(453, Short.MAX_VALUE))
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblSidVicious)
					.addContainerGap(427, Short.MAX_VALUE))
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblSong)
					.addContainerGap(357, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblSource)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblSid)
						.addComponent(textSidSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnBrowseSid, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblTitle)
						.addComponent(textSidTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblAuthor)
						.addComponent(textSidAuthor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblYear)
						.addComponent(textSidYear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblSongs)
						.addComponent(lblDefault)
						.addComponent(textSidSongs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(textSidStart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18)
					.addComponent(lblSidVicious)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPrg)
						.addComponent(textPrgFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnBrowsePrg))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblLbl)
						.addComponent(textLblFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnBrowseLbl))
					.addGap(18)
					.addComponent(lblOutput)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblOutputPrg)
						.addComponent(btnBrowseOutputPrg)
						.addComponent(textOutputPrg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblSong)
						.addComponent(comboSongNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnAnalyze)
						.addComponent(btnConvert))
					.addContainerGap())
		);
		frmViciousWeltaNex.getContentPane().setLayout(groupLayout);
	}

	private void loadSettings() {
		// Each stored directory falls back to the chooser's own default directory when the key is
		// absent.
		fileChooserSid.setCurrentDirectory(new File(cfg.get("SidDir", fileChooserSid.getCurrentDirectory().getAbsolutePath())));
		fileChooserEmu.setCurrentDirectory(new File(cfg.get("EmuDir", fileChooserEmu.getCurrentDirectory().getAbsolutePath())));
		fileChooserOut.setCurrentDirectory(new File(cfg.get("OutDir", fileChooserOut.getCurrentDirectory().getAbsolutePath())));

		String prg_file = cfg.get("SourcePrg", "");
		String lbl_file = cfg.get("SourceLbl", "");

		// With no stored program, a sidplay.prg in the process working directory is used if it is
		// a readable file. The label path is then cleared so updatePrg can look for a matching
		// .lbl beside it.
		if (prg_file.isEmpty()) {
			File prg = new File("sidplay.prg");
			if (prg.canRead() && prg.isFile()) {
				prg_file = prg.getAbsolutePath();
				lbl_file = "";
			}
		}

		textPrgFile.setText(prg_file);
		textLblFile.setText(lbl_file);
		// A stored label path is kept as is. Only when it is empty does updatePrg try to find one
		// beside the program.
		if (!prg_file.isEmpty()) {
			if (lbl_file.isEmpty()) {
				updatePrg();
			} else {
				updateLbl();
			}
		}
	}

	/**
	 * Empty values are skipped, so clearing a text field does not remove a value that was stored
	 * earlier. The output path itself is not stored; only its chooser directory is.
	 */
	private void saveSettings() {
		saveIfNotEmpty("SourcePrg", textPrgFile.getText());
		saveIfNotEmpty("SourceLbl", textLblFile.getText());
		saveIfNotEmpty("SidDir", fileChooserSid.getCurrentDirectory().getAbsolutePath());
		saveIfNotEmpty("EmuDir", fileChooserEmu.getCurrentDirectory().getAbsolutePath());
		saveIfNotEmpty("OutDir", fileChooserOut.getCurrentDirectory().getAbsolutePath());
	}

	private void saveIfNotEmpty(String key, String value) {
		if (value != null && !value.isEmpty())
			cfg.put(key, value);
	}

	/**
	 * Dialogs are modal. A type of 0 shows an Open dialog, and any other value shows a Save
	 * dialog. The result is the chosen file as an absolute path, or null when the dialog is
	 * cancelled.
	 */
	private String openFileDialog(String title, final String ext, int type, JFileChooser fileChooser) {
		// Hides the "All Files" choice so only the extension filter below is offered. The filter
		// is replaced on every call, so a shared chooser shows whichever extension was asked for
		// last.
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				// Directories always pass so the user can navigate. Files must match the
				// whole-name regex ".*\." followed by ext, which is case-sensitive: "tune.sid"
				// passes and "tune.SID" does not.
				if (f.isDirectory() || f.getName().matches(new StringBuilder(".*\\.").append(ext).toString()))
					return true;
				return false;
			}

			public String getDescription() {
				return new StringBuilder("*.").append(ext).toString();
			}
		});

		int result;
		if (type == 0) {
			result = fileChooser.showOpenDialog(null);
		} else {
			result = fileChooser.showSaveDialog(null);
		}

		// Any other result, such as cancel or an error, yields null.
		if (result == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {
			return fileChooser.getSelectedFile().getAbsolutePath();
		}
		return null;
	}

	protected void updateSid() {
		int song_count = 0;
		int default_song = 0;
		String sid_name = textSidSource.getText();
		// The format is guessed from the name first and then used to parse the file. A null result
		// covers both an unknown format and a missing file.
		FileInfo info = FileHelper.getFileInfo(sid_name, FileHelper.guessFileFormat(sid_name));

		if (info == null) {
			JOptionPane.showMessageDialog(frmViciousWeltaNex, "Unknown file format or file not found.");
		} else if (info.getStartAddress() < 0) {
			JOptionPane.showMessageDialog(frmViciousWeltaNex, "Unknown load address.");
		} else {
			FileLoadStrategy loader = info.getLoadStrategy();
			if (loader == null) {
				JOptionPane.showMessageDialog(frmViciousWeltaNex, "Unsupported file format.");
			} else {
				FileInfoSid sid_file = null;
				try {
					// The metadata fields exist only on FileInfoSid. For any other FileInfo the
					// cast fails, sid_file stays null, and the song counters stay at 0.
					sid_file = (FileInfoSid) info;
				} catch (ClassCastException ccex) {}

				if (sid_file != null) {
					textSidTitle.setText(sid_file.getTitle());
					textSidAuthor.setText(sid_file.getAuthor());
					textSidYear.setText(sid_file.getYear());
					textSidSongs.setText(Integer.toString(sid_file.getSongCount()));
					textSidStart.setText(Integer.toString(sid_file.getStartSong()));
					default_song = sid_file.getStartSong();
					song_count = sid_file.getSongCount();
				}
			}
		}

		// Runs on every path, including every error path. After a failure the list becomes the
		// single item "0" with it selected.
		setSongCount(song_count, default_song);
		// Saved even after a failed load, so the SID chooser's directory is still remembered.
		saveSettings();
	}

	protected void updatePrg() {
		String prg_name = textPrgFile.getText();
		// Swaps everything after the last dot for "lbl": "/music/sidplay.prg" becomes
		// "/music/sidplay.lbl". A name with no dot is left without a label lookup.
		int dot_pos = prg_name.lastIndexOf('.');
		if (dot_pos >= 0) {
			String lbl_name = new StringBuilder(prg_name.substring(0, dot_pos + 1)).append("lbl").toString();
			File lbl_file = new File(lbl_name);
			// The label field is overwritten only when that sibling file is a readable regular
			// file. Otherwise the field and the stored settings are left as they were.
			if (lbl_file.isFile() && lbl_file.canRead()) {
				textLblFile.setText(lbl_name);
				updateLbl();
			}
		}
	}

	/**
	 * Only persists the current paths; the label file is read when convertSid runs.
	 */
	protected void updateLbl() {
		saveSettings();
	}

	protected void updateOutput() {
		saveSettings();
	}

	protected void onAnalyze() {
		// A fresh AnalyzerFrame is opened for each run to receive that run's output.
		final AnalyzerFrame frame = new AnalyzerFrame();
		frame.restorePosition();
		frame.setVisible(true);
		new Thread() {

			PrintStream out;
			PrintStream err;
			{
				out = frame.createOut();
				err = frame.createErr();
				// The main window is disabled on the event thread before the run starts and stays
				// so for the duration of convertSid, so the source fields can't be changed mid-run.
				onBeginAnalysis();
			}

			@Override
			public void run() {
				// The same song number is passed as both the first and the second argument. A null
				// output path makes this an analysis run that writes no program.
				SidVicCon.convertSid(getSongNo(), getSongNo(),
					textSidSource.getText(), textPrgFile.getText(), textLblFile.getText(), null, out, err);
				// Reached only after convertSid returns normally on this worker thread.
				onEndAnalysis();
			}
		}.start();
	}

	protected void onConvert() {
		String output_name = textOutputPrg.getText();
		// Checked before any window or thread is created, so an empty path shows only the message.
		if (output_name.isEmpty()) {
			JOptionPane.showMessageDialog(frmViciousWeltaNex, "Output file name is empty!");
		} else {
			final AnalyzerFrame frame = new AnalyzerFrame();
			frame.restorePosition();
			frame.setVisible(true);
			// Same pattern as onAnalyze: the streams are created and the main window is disabled
			// in the initializer on the event thread, before start().
			new Thread() {

				PrintStream out;
				PrintStream err;
				{
					out = frame.createOut();
					err = frame.createErr();
					onBeginAnalysis();
				}

				@Override
				public void run() {
					// Field texts are read on the worker thread, which relies on the main window
					// being disabled so the user can't edit them during the run.
					SidVicCon.convertSid(getSongNo(), getSongNo(),
						textSidSource.getText(), textPrgFile.getText(), textLblFile.getText(), textOutputPrg.getText(), out, err);
					onEndAnalysis();
				}
			}.start();
		}
	}

	private void setSongCount(int song_count, int default_song) {
		comboSongNo.removeAllItems();
		// Inclusive bound, so there are song_count + 1 items. For 3 songs with default 2 the items
		// are "0", "1", "2" and "3", and index 2 showing "2" is selected.
		for (int i = 0; i <= song_count; ++i)
			comboSongNo.addItem(Integer.toString(i));
		comboSongNo.setSelectedIndex(default_song);
	}

	protected int getSongNo() {
		int song_no = comboSongNo.getSelectedIndex();
		// Maps "no selection" (-1) to song 0, so callers always get a value of 0 or more.
		return song_no > 0 ? song_no : 0;
	}

	protected void onBeginAnalysis() {
		// Disabling the frame blocks input to every control in it until onEndAnalysis enables it
		// again.
		frmViciousWeltaNex.setEnabled(false);
	}

	/**
	 * Called on the worker thread; the window is enabled again on the event thread.
	 */
	protected void onEndAnalysis() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				frmViciousWeltaNex.setEnabled(true);
			}
		});
	}
}
