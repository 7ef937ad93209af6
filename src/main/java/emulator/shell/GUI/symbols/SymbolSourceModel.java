/*
 * Mutable holder pairing one symbol source with its display name and a selection flag.
 * SymbolTableModel.getSources builds one per distinct source, preset to selected only for the user
 * source.
 */
package emulator.shell.GUI.symbols;

import emulator.assembler.SymbolTableSource;

/**
 * Symbol table source descriptor.
 * 
 */
public class SymbolSourceModel
{
	/**
	 * Defaults to false until set.
	 */
	private boolean isSelected;
	private String sourceName;
	private SymbolTableSource source;
	
	public boolean isSelected()
	{
		return this.isSelected;
	}
	
	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
	
	public String getSourceName()
	{
		return this.sourceName;
	}
	
	public void setSourceName(String sourceName)
	{
		this.sourceName = sourceName;
	}
	
	public SymbolTableSource getSource()
	{
		return this.source;
	}
	
	public void setSource(SymbolTableSource source)
	{
		this.source = source;
	}
}
