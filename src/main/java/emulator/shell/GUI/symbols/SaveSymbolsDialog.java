/*
 * Modal dialog for choosing an output file and, through the supplied table model, which symbol
 * sources to save. The file field starts as "labels.sym". Browse opens an AWT save FileDialog
 * seeded with the current text and writes the picked directory plus file name back into the field.
 * After the dialog reports a positive result, the caller reads getFileName.
 */
package emulator.shell.GUI.symbols;

import emulator.shell.GUI.util.DialogBase;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Dialog to select symbol tables to save.
 * 
 */
public class SaveSymbolsDialog extends DialogBase
{
	public String getFileName()
	{
		// Returns whatever text is in the field at call time, typed or browsed, with no checks.
		return fileName.getText();
	}

	public class OnBrowse implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			FileDialog fileDialog = new FileDialog(SaveSymbolsDialog.this, "Select file name for symbols", FileDialog.SAVE);
			// Seeding with the current text lets the native dialog start from the name already
			// entered.
			fileDialog.setFile(fileName.getText());
			fileDialog.setVisible(true);
			
			// FileDialog returns null for both parts when the user cancels, so the field is left
			// unchanged. The directory string is joined straight to the file name.
			if ((fileDialog.getDirectory() != null) && (fileDialog.getFile() != null)) {
				fileName.setText(fileDialog.getDirectory() + fileDialog.getFile());
			}
		}
	}
	
	private JTextField fileName;

	public SaveSymbolsDialog(JFrame owner, TableModel symbolSources)
	{
		super(owner, "Save symbols", true);
		buildContents(symbolSources);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Create the content for this dialog.
	 * 
	 * @param symbolSources Selectable symbol sources
	 */
	private void buildContents(TableModel symbolSources)
	{
		getContentPane().setLayout(new BorderLayout());
		
		this.fileName = new JTextField(); 
		// A relative default; the presenter opens it with FileOutputStream, so it resolves against
		// the working directory.
		fileName.setText("labels.sym");
		setMargins(fileName, 5);

		JButton buttonBrowse = new JButton("Browse...");
		buttonBrowse.addActionListener(new OnBrowse());
		setMargins(buttonBrowse, 5);
		
		JPanel filePanel = new JPanel();
		filePanel.setLayout(new BorderLayout());
		filePanel.add(fileName, BorderLayout.CENTER);
		filePanel.add(buttonBrowse, BorderLayout.EAST);
		
		JTable sourceTable = new JTable();
		sourceTable.setAutoCreateRowSorter(true);
		// The row sorter only reorders the display; selection state lives in the passed model,
		// which the caller keeps and reads after closing.
		sourceTable.setModel(symbolSources);
		
		add(filePanel, BorderLayout.NORTH);
		add(new JScrollPane(sourceTable), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}
}
