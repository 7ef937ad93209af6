/*
 * Table model that lists symbol sources with a tick box beside each. Column 0 is an editable
 * Boolean bound to the source's selected flag, and column 1 is the source name, read-only. Edits
 * write straight into the SymbolSourceModel objects of the caller's list. getSelectedSources then
 * collects the sources that are still ticked.
 */
package emulator.shell.GUI.symbols;

import emulator.assembler.SymbolTableSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Symbol sources with a tick box each, for the save and delete dialogs.
 * 
 */
public class SymbolSourceTableModel extends AbstractTableModel
{
	private static String[] columns = new String[] { "Selected", "Source" };

	/**
	 * The caller's list itself is kept, so the ticks set here are visible through that list too.
	 */
	private List<SymbolSourceModel> sources;

	public SymbolSourceTableModel(List<SymbolSourceModel> sources)
	{
		this.sources = sources;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return columns[columnIndex];
	}

	@Override
	public int getRowCount()
	{
		return sources.size();
	}

	@Override
	public int getColumnCount()
	{
		return columns.length;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		return (columnIndex == 0) ? Boolean.class : String.class;
	}

	/**
	 * Only the tick box can be edited.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return columnIndex == 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		SymbolSourceModel source = sources.get(rowIndex);
		return (columnIndex == 0) ? source.isSelected() : source.getSourceName();
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// Only column 0 is editable, so the value arriving here is the Boolean from the tick box.
		sources.get(rowIndex).setSelected((Boolean)value);
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * Get the ticked sources.
	 * 
	 * @return Selected sources
	 */
	public Collection<SymbolTableSource> getSelectedSources()
	{
		// Keeps the list order and returns an empty list when nothing is ticked.
		List<SymbolTableSource> selected = new ArrayList<SymbolTableSource>();
		for (SymbolSourceModel source : sources) {
			if (source.isSelected()) {
				selected.add(source.getSource());
			}
		}
		return selected;
	}
}
