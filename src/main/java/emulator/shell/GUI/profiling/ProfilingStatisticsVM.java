/*
 * Bundles the three Swing models behind the profiling window: a per-address code table, a call
 * table and a call tree. It forwards data from the presenter to the right model. It also maps
 * table rows back to addresses for the view's click handlers. The presenter must call
 * prepareCodeSegment for all segments before processCodeSegment, and postProcess after all data is
 * added.
 */
package emulator.shell.GUI.profiling;

import emulator.assembler.AddressDictionary;
import emulator.hardware.debug.profiling.CodeSegment;

import java.util.Collection;

import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;

public class ProfilingStatisticsVM {
	
	private CodeTableModel codeTableModel = new CodeTableModel();
	private CallTableModel callTableModel = new CallTableModel();
	private CallTreeModel callTreeModel = new CallTreeModel();
	
	public TableModel getCodeTableModel() {
		return codeTableModel;
	}

	public TableModel getCallTableModel() {
		return callTableModel;
	}

	public TreeModel getCallTreeModel() {
		return callTreeModel;
	}

	/**
	 * Each call adds one row for one address to the code table.
	 */
	public void addAddressStatistics(int address, int sumTicks, int hitCount, String label) {
		codeTableModel.addData(new CodeTableData(address, sumTicks, hitCount, label));
	}

	public void setTotalTicks(long totalTicks) {
		codeTableModel.setTotalTicks(totalTicks);
	}

	/**
	 * rowIndex must be a model row, not a sorted view row.
	 */
	public int getAddressAtCodeLine(int rowIndex) {
		return codeTableModel.getAddressAtRow(rowIndex);
	}

	public int getAddressAtCall(int rowIndex) {
		return callTableModel.getAddressAtRow(rowIndex);
	}

	/**
	 * Must run for every segment before any processCodeSegment call, so the callee lookups find
	 * their rows.
	 */
	public void prepareCodeSegment(CodeSegment codeSegment, String label) {
		callTableModel.prepareCodeSegment(codeSegment, label);
	}

	public void processCodeSegment(CodeSegment codeSegment) {
		callTableModel.processCodeSegment(codeSegment);
	}

	/**
	 * Each top-level segment becomes a direct child of the tree root; deeper nodes are built
	 * recursively from it.
	 */
	public void addTopLevelSegments(Collection<CodeSegment> topLevelSegments, AddressDictionary labelMap) {
		for(CodeSegment codeSegment : topLevelSegments) {
			callTreeModel.getRootNode().addChild(codeSegment, labelMap);
		}
	}
	
	/**
	 * Sorts both tables; the tree has no post-processing.
	 */
	public void postProcess() {
		codeTableModel.postProcess();
		callTableModel.postProcess();
	}

}
