package emulator.hardware.debug.profiling;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The code entered at one address by calls: how often it was called, where it returned, the
 * ticks of all its calls and the part of them spent in the code it called.
 */
public class CodeSegment {

	private int enter_address;
	private Set<Integer> exit_addresses = new LinkedHashSet<Integer>();
	private int call_count = 0;
	private long sum_ticks = 0;
	private long sub_ticks = 0;
	private Set<CodeSegment> children = new LinkedHashSet<CodeSegment>();

	CodeSegment(int enter_address) {
		this.enter_address = enter_address;
	}

	public int getEnterAddress() {
		return enter_address;
	}

	public Collection<Integer> getExitAddresses() {
		return exit_addresses;
	}

	public int getCallCount() {
		return call_count;
	}

	public long getSumTicks() {
		return sum_ticks;
	}

	public long getSubTicks() {
		return sub_ticks;
	}

	public Iterable<CodeSegment> getChildren() {
		return children;
	}

	void addCall(CodeSegment caller) {
		call_count++;
		if (caller != null) {
			caller.children.add(this);
		}
	}

	void addReturn(Integer exit_address, long ticks, CodeSegment caller) {
		sum_ticks += ticks;
		if (exit_address != null) {
			exit_addresses.add(exit_address);
		}
		if (caller != null) {
			caller.sub_ticks += ticks;
		}
	}
}
