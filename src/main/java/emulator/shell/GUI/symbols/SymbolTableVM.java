package emulator.shell.GUI.symbols;

import emulator.assembler.SymbolTableEntry;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * Symbol table viewmodel.
 * 
 */
public class SymbolTableVM
{
	/**
	 * One table model serves this view model for its whole life. The presenter replaces the whole
	 * view model rather than changing it after display.
	 */
	private SymbolTableModel symbolTableModel = new SymbolTableModel();

	/**
	 * Get table model describing the symbol table.
	 * @return Model
	 */
	public TableModel getSymbolTableModel()
	{
		return symbolTableModel;
	}

	/**
	 * Get address at given symbol table row.
	 * 
	 * @param row Table row to look up
	 * @return Address
	 */
	public int getAddressAtSymbolLine(int row)
	{
		// The row must be a model index, not a sorted view index.
		return symbolTableModel.getAddressAtSymbolLine(row);
	}
	
	/**
	 * Add table entry to model.
	 * 
	 * @param symbol Table entry
	 */
	public void addSymbol(SymbolTableEntry symbol)
	{
		symbolTableModel.add(symbol);
	}
	
	/**
	 * Prepare a list of symbol sources for selection.
	 * 
	 * @param selectUsersource Whether to select the user-defined source
	 * @return List of selectable sources
	 * @see SymbolTableModel#getSources(boolean)
	 */
	public List<SymbolSourceModel> getSources(boolean selectUsersource)
	{
		// Each call creates new SymbolSourceModel objects, so ticks made in one dialog never carry
		// over to the next.
		return symbolTableModel.getSources(selectUsersource);
	}
}
