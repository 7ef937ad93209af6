/*
 * Frame listing the current symbols, with toolbar actions Load, Save and Delete, and double-click
 * navigation to code. Each action delegates to the presenter. After a load or delete the presenter
 * builds a new view model and passes it to updateViewModel, which swaps the table's model.
 * initView must run after construction, because it creates the table and sets the view model that
 * the listeners use. Closing the window tells the presenter to drop its reference, so the next
 * toggle creates a new frame.
 */
package emulator.shell.GUI.symbols;

import emulator.GUI.PersistentFrame;
import emulator.shell.GUI.ToolBarWindow;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

/**
 * Window displaying symbol table entries for emulated program.
 * 
 */
public class SymbolTableView extends PersistentFrame
{	
	
	/**
	 * Listener responding to double clicks.
	 */
	public class SymbolTableListener extends MouseAdapter 
	{
	    @Override
	    public void mousePressed(MouseEvent e) 
	    {
	    	// Reacts only to a left-button double click; single clicks just select.
	    	if ((e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 2)) {
				int viewRow = symbolTable.rowAtPoint(e.getPoint());
				// The auto-created sorter may reorder rows, so the view row is mapped back to the
				// model row before the address lookup.
				int modelRow = symbolTable.convertRowIndexToModel(viewRow);
				presenter.showCode(viewModel.getAddressAtSymbolLine(modelRow));
	    	}
	    }
	}

	/**
	 * Load symbols data from file and refresh the view.
	 */
	public class LoadSymbols implements ActionListener
	{
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			FileDialog dialog = new FileDialog(SymbolTableView.this, "Load Symbols from File", FileDialog.LOAD);
			dialog.setVisible(true);
			
			// Both parts are null when the user cancels the file dialog.
			if ((dialog.getDirectory() != null) && (dialog.getFile() != null)) {
				String fileName = dialog.getDirectory() + dialog.getFile();
				if (!fileName.isEmpty()) {
					presenter.loadSymbols(fileName);
				}
			}
		}
		
	}

	/**
	 * Save symbols data to a file.
	 */
	public class SaveSymbols implements ActionListener
	{
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Passing true preselects the user-defined source. The same table model object is
			// given to the dialog and read afterwards, so the ticks made in the dialog are what
			// gets saved.
			SymbolSourceTableModel tableModel = new SymbolSourceTableModel(viewModel.getSources(true));
			
			SaveSymbolsDialog dialog = new SaveSymbolsDialog(SymbolTableView.this, tableModel);
			dialog.setVisible(true);
			// The presenter is called only when the dialog closes with a positive result;
			// otherwise nothing is written.
			if (dialog.getResult()) {
				presenter.saveSymbols(dialog.getFileName(), tableModel.getSelectedSources());
			}
		}
		
	}

	/**
	 * Delete symbol tables from the symbol table.
	 */
	public class DeleteSymbols implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Also starts with the user source ticked, so confirming without changes deletes the
			// user symbols.
			SymbolSourceTableModel tableModel = new SymbolSourceTableModel(viewModel.getSources(true));
			
			DeleteSymbolsDialog dialog = new DeleteSymbolsDialog(SymbolTableView.this, tableModel);
			dialog.setVisible(true);
			if (dialog.getResult()) {
				presenter.deleteSymbols(tableModel.getSelectedSources());
			}
		}
		
	}

	private JToolBar toolbar;
	private JTable symbolTable;
	private SymbolTablePresenter presenter;
	/**
	 * Replaced on every refresh; the listeners read this field at event time, so they always use
	 * the current model.
	 */
	private SymbolTableVM viewModel;
	
	public SymbolTableView(String appName, SymbolTablePresenter presenter)
	{
		super("Symbols", appName);
		this.presenter = presenter;
	}

	/**
	 * Tell presenter we closed the view.
	 */
	@Override
	public void windowClosing(WindowEvent e)
	{
		// The base handling runs first, then the presenter clears its reference so toggleView
		// builds a fresh frame next time.
		super.windowClosing(e);
		presenter.onCloseView();
	}

	/**
	 * Set up symbol table view.
	 * 
	 * @param model Underlying model
	 */
	public void initView(SymbolTableVM model)
	{
		getContentPane().setLayout(new BorderLayout());
		
		this.viewModel = model;
		this.symbolTable = new JTable();
		// With auto-creation on, each later setModel call also installs a new sorter, so any sort
		// order resets on refresh.
		symbolTable.setAutoCreateRowSorter(true);
		symbolTable.setModel(model.getSymbolTableModel());
		symbolTable.addMouseListener(new SymbolTableListener());

		this.toolbar = new JToolBar();
		// Load, Save and Delete each get their own listener instance bound to this frame.
		toolbar.add(ToolBarWindow.makeNavigationButton("images/file_load.png", "Load symbols from file", "Load", new LoadSymbols()));
		toolbar.add(ToolBarWindow.makeNavigationButton("images/file_save.png", "Save symbols to file", "Save", new SaveSymbols()));
		toolbar.addSeparator();
		toolbar.add(ToolBarWindow.makeNavigationButton("images/delete_icon.png", "Delete symbols", "Delete", new DeleteSymbols()));
		add(toolbar, BorderLayout.PAGE_START);

		getContentPane().add(new JScrollPane(symbolTable), BorderLayout.CENTER);
	}
	
	/**
	 * Both the stored view model and the table model are replaced together, keeping double-click
	 * lookups in step with the rows shown.
	 */
	public void updateViewModel(SymbolTableVM viewModel) 
	{
		this.viewModel = viewModel;
		symbolTable.setModel(viewModel.getSymbolTableModel());
	}
	
	
}
