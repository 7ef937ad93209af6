package emulator.shell.GUI.profiling;

/**
 * One row of the code table: the cycles and executions counted at an address. The natural order
 * sorts rows by cycles, largest first.
 */
public class CodeTableData implements Comparable<CodeTableData> {

	private int address;
	private int sumTicks;
	private int hitCount;
	private String label;

	public CodeTableData(int address, int sumTicks, int hitCount, String label) {
		this.address = address;
		this.sumTicks = sumTicks;
		this.hitCount = hitCount;
		this.label = label;
	}

	public int getAddress() {
		return address;
	}

	public int getSumTicks() {
		return sumTicks;
	}

	public int getHitCount() {
		return hitCount;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public int compareTo(CodeTableData o) {
		return Integer.compare(o.getSumTicks(), this.getSumTicks());
	}

}
