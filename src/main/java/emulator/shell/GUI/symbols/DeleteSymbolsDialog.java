package emulator.shell.GUI.symbols;

import emulator.shell.GUI.util.DialogBase;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Dialog to select symbol tables to delete.
 * 
 */
public class DeleteSymbolsDialog extends DialogBase
{

	public DeleteSymbolsDialog(JFrame owner, TableModel symbolSources)
	{
		super(owner, "Delete symbols", true);
		buildContents(symbolSources);
		pack();
		// Passing null centres the dialog on the screen rather than over the owner.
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
		
		JTable sourceTable = new JTable();
		// The sorter only reorders rows on screen; the caller reads selections from the same model
		// after the dialog closes.
		sourceTable.setAutoCreateRowSorter(true);
		sourceTable.setModel(symbolSources);
		
		add(new JScrollPane(sourceTable), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}
}
