/*
 * Swing table model over a list of symbol entries kept in insertion order, with five read-only
 * columns. Address, label, remark, type name and source are derived per cell from the entry at
 * that row. add appends without firing change events, so the list is filled before a table uses
 * the model; the presenter builds a fresh model for each refresh. getSources reduces the entries
 * to their distinct sources for the save and delete dialogs.
 */
package emulator.shell.GUI.symbols;

import emulator.assembler.SymbolTable;
import emulator.assembler.SymbolTableEntry;
import emulator.assembler.SymbolTableSource;
import emulator.hardware.HwWord;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Symbol table description for the UI.
 * 
 */
public class SymbolTableModel extends AbstractTableModel
{
	private static String[] columns = new String[] { "Address", "Label", "Remark", "Type", "Source" };
	/**
	 * Indexed by the entry's type number and must match the EditSymbolDialog combo order. A type
	 * outside 0..6 makes getValueAt throw ArrayIndexOutOfBoundsException.
	 */
	private static String[] typeNames = new String[] { "", "Code", "Data", "Word", "Text", "Chip", "Empty" };

	/**
	 * Row index equals list index, so callers working from a sorted JTable must convert view rows
	 * to model rows first.
	 */
	List<SymbolTableEntry> symbols = new ArrayList<SymbolTableEntry>();

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int columnIndex)
	{
		return columns[columnIndex];
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		return symbols.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		return columns.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch (columnIndex) {
			case 0: 
				// The address is rendered as text, e.g. "$" followed by the HwWord form, so the
				// column sorts as strings.
				return "$" + new HwWord(symbols.get(rowIndex).getAddress()).toString();
			case 1: 
				return symbols.get(rowIndex).getLabel();
			case 2: 
				return symbols.get(rowIndex).getRemark();
			case 3: 
				return typeNames[symbols.get(rowIndex).getType()];
			case 4: 
				return symbols.get(rowIndex).getSource();
			default: 
				return null;
		}
	}

	/**
	 * Fires no table event, so rows added after the model is attached to a table are not announced
	 * to it.
	 */
	public void add(SymbolTableEntry symbol)
	{
		symbols.add(symbol);
	}

	public int getAddressAtSymbolLine(int row)
	{
		return symbols.get(row).getAddress();
	}

	/**
	 * Build up a list of the distinct sources of all symbols, in order of first appearance.
	 * 
	 * @param selectUser Flag whether to select user-defined tables
	 * @return List of sources
	 */
	public List<SymbolSourceModel> getSources(boolean selectUser)
	{
		// The LinkedHashSet drops duplicates but keeps the order of first appearance; e.g. entries
		// from sources A, B, A yield A, B.
		Set<SymbolTableSource> sources = new LinkedHashSet<SymbolTableSource>();
		for (SymbolTableEntry e : symbols) {
			sources.add(e.getSource());
		}
		
		List<SymbolSourceModel> result = new ArrayList<SymbolSourceModel>();
		for (SymbolTableSource symbolSource : sources) {
			SymbolSourceModel source = new SymbolSourceModel();
			// Compared by identity, so only the exact SymbolTable.userSymbol instance is
			// preselected, and only when selectUser is true.
			source.setSelected(selectUser && (symbolSource == SymbolTable.userSymbol));
			source.setSource(symbolSource);
			source.setSourceName(symbolSource.getSourceName());
			result.add(source);
		}
		return result;
	}
}
