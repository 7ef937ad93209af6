package emulator.shell.GUI.symbols;

import emulator.assembler.SymbolTable;
import emulator.assembler.SymbolTableEntry;
import emulator.assembler.SymbolTableSource;
import emulator.shell.DebugShell;
import emulator.shell.GUI.debugger.CodePanel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;

/**
 * Manage the MVVM triad for symbols.
 * 
 */
public class SymbolTablePresenter
{
	private CodePanel codePanel;
	private String appName;
	/**
	 * Null while no window is open. toggleView creates it; onCloseView and closeView clear it.
	 */
	private SymbolTableView view;

	public SymbolTablePresenter(String appName, CodePanel codePanel)
	{
		this.appName = appName;
		this.codePanel = codePanel;
	}

	/**
	 * Toggle the view.
	 * <p />
	 * The first call opens a new symbol view, later calls bring it to the front.
	 */
	public void toggleView()
	{
		// At most one symbol window exists at a time.
		if (view == null) {
			view = new SymbolTableView(appName, this);
			view.initView(createViewModel());
			// The position is restored before the window is shown, so it never appears first at a
			// default place.
			view.restorePosition();
			view.setVisible(true);
		} else {
			view.toFront();
		}
	}

	/**
	 * Generate the symbol table model.
	 * 
	 * @return The model.
	 */
	private SymbolTableVM createViewModel()
	{
		// A new view model is built on every refresh, since SymbolTableModel.add fires no change
		// events.
		SymbolTableVM viewModel = new SymbolTableVM();
		SymbolTable symbolTable = codePanel.getSymbolTable();
		for (SymbolTableEntry entry : symbolTable.getSymbols()) {
			viewModel.addSymbol(entry);
		}
		return viewModel;
	}
	
	/**
	 * Scroll code listing to given address.
	 * 
	 * @param address Address to scroll to
	 */
	public void showCode(int address)
	{
		if (codePanel != null) {
			codePanel.showCode(address, true);
		}
	}
	
	/**
	 * Called when the view is closed.
	 */
	public void onCloseView()
	{
		// The view calls this while its window is closing, so only the reference is dropped.
		view = null;
	}
	
	/**
	 * Close view.
	 */
	public void closeView()
	{
		if (view != null) {
			view.setVisible(false);
			// Hides the window and forgets it; the next toggleView builds a new one.
			view = null;
		}
	}

	/**
	 * Load symbols from a file.
	 * 
	 * @param fileName File to load from
	 */
	public void loadSymbols(String fileName)
	{
		codePanel.loadSymbols(fileName);
		// Rebuilds the table so that the loaded symbols appear.
		view.updateViewModel(createViewModel());
	}
	
	/**
	 * Save selected symbol tables.
	 * <p />
	 * The symbol table will remain intact.
	 * 
	 * @param fileName Symbol file name
	 * @param sources Symbol tables
	 */
	public void saveSymbols(String fileName, Collection<SymbolTableSource> sources)
	{
		FileOutputStream file = null;
		// Any IOException, including a file that cannot be opened, is reported on the shell's
		// error stream rather than thrown. Close failures are ignored.
		try {
			file = new FileOutputStream(fileName);
			codePanel.getSymbolTable().save(file, sources);
		} catch (IOException e) {
			DebugShell.getInstance().getErr().println("File write failed for \"" + fileName + "\" (symbols): " + e.getMessage());
		} finally {
			try {
				if (file != null) {
					file.close();
				}
			} catch (IOException e) {}
		}
	}
	
	/**
	 * Delete one or more symbol tables from the available symbol tables. This will
	 * update the display and underlying model accordingly.
	 * 
	 * This can delete all tables, including user tables.
	 * 
	 * @param sources Table sources to delete 
	 */
	public void deleteSymbols(Collection<SymbolTableSource> sources)
	{
		codePanel.getSymbolTable().delete(sources);
		// Rebuilds the table from the symbol table so that deleted rows disappear.
		view.updateViewModel(createViewModel());
	}
}
