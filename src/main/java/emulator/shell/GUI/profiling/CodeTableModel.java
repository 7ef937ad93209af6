/*
 * Table model for profiling results: a caller adds one CodeTableData per executed address with
 * addData, sets the grand total with setTotalTicks, and then calls postProcess so rows appear with
 * the most cycles first. Swing then reads cells through getValueAt, which works out the percentage
 * column from the row's cycles and the stored total each time it is asked.
 */
package emulator.shell.GUI.profiling;

import emulator.hardware.HwWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table with one row per executed address, with its share of all counted cycles.
 */
public class CodeTableModel extends AbstractTableModel {

	private static String[] columns = { "Cycles", "% of total", "Hit count", "Address", "Label" };

	private List<CodeTableData> data = new ArrayList<CodeTableData>();
	/**
	 * Stays 0 until setTotalTicks is called, and the percentage column then shows 0.0 instead of
	 * dividing by zero.
	 */
	private long totalTicks = 0;

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch(columnIndex) {
			case 0: return data.get(rowIndex).getSumTicks();
			// Rounded to two decimals, e.g. 1 of 3 cycles shows 33.33.
			case 1: return totalTicks > 0 ? Math.round(data.get(rowIndex).getSumTicks() * 10000.0 / totalTicks) / 100.0 : 0.0;
			case 2: return data.get(rowIndex).getHitCount();
			// The address is shown as the word text of HwWord after a "$", so the column holds
			// strings, not numbers.
			case 3: return new StringBuilder("$").append(new HwWord(data.get(rowIndex).getAddress())).toString();
			case 4: return data.get(rowIndex).getLabel();
			default: return null;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
			// Each class matches the type getValueAt returns for that column, so numeric columns
			// render and sort as numbers rather than text.
			case 0: return Integer.class;
			case 1: return Double.class;
			case 2: return Integer.class;
			default: return String.class;
		}
	}

	public void addData(CodeTableData element) {
		data.add(element);
	}

	public void setTotalTicks(long totalTicks) {
		this.totalTicks = totalTicks;
	}

	/**
	 * Row numbers follow the list order, so after postProcess row 0 is the address with the most
	 * cycles.
	 */
	public int getAddressAtRow(int rowIndex) {
		return data.get(rowIndex).getAddress();
	}

	/**
	 * Sorts descending by cycles through CodeTableData.compareTo.
	 */
	public void postProcess() {
		Collections.sort(data);
	}

}
