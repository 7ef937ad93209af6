/*
 * Swing table model for the call table, built from the profiler's call graph in two passes.
 * prepareCodeSegment creates a row object per segment and indexes it by entry address.
 * processCodeSegment then links each row to the rows of the segments it calls and adds it to the
 * visible rows. postProcess sorts the rows. Every segment must be prepared before any is
 * processed, because the linking looks the called segments up in addressMap.
 */
package emulator.shell.GUI.profiling;

import emulator.hardware.HwWord;
import emulator.hardware.debug.profiling.CodeSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class CallTableModel extends AbstractTableModel {
	
	// TODO make the columns editable to allow the option hide some of them
	private static String[] columns = { "Total cycles", "Cycles", "Hit count", "Avg. Cycles", "Address", "Label" };
	
	/**
	 * Visible rows in display order; a segment appears here only after processCodeSegment, and the
	 * order comes from postProcess.
	 */
	private List<CallTableData> data = new ArrayList<CallTableData>();
	/**
	 * Entry address to row object, filled by prepareCodeSegment; a second segment with the same
	 * address replaces the earlier entry.
	 */
	private Map<Integer, CallTableData> addressMap = new HashMap<Integer, CallTableData>();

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
			case 0: return data.get(rowIndex).getSumTotalTicks();
			case 1: return data.get(rowIndex).getSumTicks();
			case 2: return data.get(rowIndex).getHitCount();
			// Average cycles per call, using integer division of the long sum; e.g. 1000 ticks
			// over 3 hits gives 333, and zero hits gives 0L.
			case 3: return data.get(rowIndex).getHitCount() > 0 ? data.get(rowIndex).getSumTicks()/data.get(rowIndex).getHitCount() : 0L;
			case 4: return new StringBuilder("$").append(new HwWord(data.get(rowIndex).getEnterAddress())).toString();
			case 5: return data.get(rowIndex).getLabel();
			default: return null;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
			case 0: return Long.class;
			case 1: return Long.class;
			case 2: return Integer.class;
			case 3: return Long.class;
			case 4: return String.class;
			case 5: return String.class;
			default: return super.getColumnClass(columnIndex);
		}
	}

	public void prepareCodeSegment(CodeSegment codeSegment, String label) {
		CallTableData element = new CallTableData();
		element.setEnterAddress(codeSegment.getEnterAddress());
		element.setLabel(label);
		element.setExitAddresses(new LinkedList<Integer>(codeSegment.getExitAddresses()));
		element.setHitCount(codeSegment.getCallCount());
		element.setSumTotalTicks(codeSegment.getSumTicks());
		// Own cycles: total ticks minus ticks spent in called segments, e.g. 900 total and 600 sub
		// gives 300.
		element.setSumTicks(codeSegment.getSumTicks()-codeSegment.getSubTicks());
		addressMap.put(element.getEnterAddress(), element);
	}
	
	/**
	 * Precondition: every called segment has already gone through prepareCodeSegment, otherwise
	 * its addressMap lookup yields null.
	 */
	public void processCodeSegment(CodeSegment codeSegment) {
		CallTableData element = addressMap.get(codeSegment.getEnterAddress());
		for(CodeSegment calledSegment : codeSegment.getChildren()) {
			CallTableData child = addressMap.get(calledSegment.getEnterAddress());
			child.getParents().add(element);
			element.getChildren().add(child);
		}
		data.add(element);
	}
	
	/**
	 * Expects a model row index; callers working from a sorted JTable must convert the view row
	 * first.
	 */
	public int getAddressAtRow(int rowIndex) {
		return data.get(rowIndex).getEnterAddress();
	}
	
	/**
	 * Uses CallTableData.compareTo, so rows end up in descending total ticks.
	 */
	public void postProcess() {
		// sort the table 
		Collections.sort(data);
	}
	
}
