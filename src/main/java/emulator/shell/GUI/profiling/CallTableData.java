/*
 * Holds the figures for one profiled code segment shown as a row in the call table: its entry
 * address, label, call count, tick sums and exit addresses. It also keeps links to the segments it
 * calls and to those that call it. CallTableModel fills it through the setters and links the
 * instances. Its natural order sorts by total ticks, largest first.
 */
package emulator.shell.GUI.profiling;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CallTableData implements Comparable<CallTableData> {
	
	// this is not exactly the MVP MVC pattern. It's rather a mixed Data+Model

	private int enterAddress;
	private String label;
	private int hitCount;
	private long sumTotalTicks;
	/**
	 * Ticks spent in the segment itself; CallTableModel sets it to total ticks minus the ticks of
	 * called segments.
	 */
	private long sumTicks;
	private List<Integer> exitAddresses;
	private List<CallTableData> children = new LinkedList<CallTableData>(); 
	/**
	 * A set, so a caller added more than once is kept once; children is a list and keeps every
	 * added link.
	 */
	private Set<CallTableData> parents = new LinkedHashSet<CallTableData>();

	public int getEnterAddress() {
		return enterAddress;
	}

	public void setEnterAddress(int enterAddress) {
		this.enterAddress = enterAddress;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getHitCount() {
		return hitCount;
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	public long getSumTotalTicks() {
		return sumTotalTicks;
	}

	public void setSumTotalTicks(long sumTotalTicks) {
		this.sumTotalTicks = sumTotalTicks;
	}

	public long getSumTicks() {
		return sumTicks;
	}

	public void setSumTicks(long sumTicks) {
		this.sumTicks = sumTicks;
	}

	public List<Integer> getExitAddresses() {
		return exitAddresses;
	}

	public void setExitAddresses(List<Integer> exitAddresses) {
		this.exitAddresses = exitAddresses;
	}
	
	public List<CallTableData> getChildren() {
		return children;
	}
	
	public Set<CallTableData> getParents() {
		return parents;
	}

	@Override
	public int compareTo(CallTableData o) {
		// only the sign of the long difference is returned, sorting descending by total ticks
		long diff = o.getSumTotalTicks() - this.getSumTotalTicks(); 
		// Reduces the long difference to -1, 0 or 1, so the int cast cannot lose the sign; e.g.
		// this=500 and o=200 give diff -300 and return -1, which sorts this row first.
		return diff != 0 ? (int)(diff / Math.abs(diff)) : 0;
	}
	
}
