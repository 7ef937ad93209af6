package emulator.hardware.debug.profiling;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * The code segments by enter address, linked to the segments they call. Running calls are kept
 * with the stack pointer below their return address, so a call ends once that address has left
 * the stack: at its return, or when the code drops it (PLA, TXS). An RTS to an address pushed by
 * PHA pops no call and does not end one.
 */
public class CallGraph {

	private Map<Integer, CodeSegment> code_segments = new LinkedHashMap<Integer, CodeSegment>();
	private Set<CodeSegment> top_level_segments = new LinkedHashSet<CodeSegment>();
	// running calls, innermost first
	private LinkedList<Call> calls = new LinkedList<Call>();

	public Collection<CodeSegment> getCodeSegments() {
		return code_segments.values();
	}

	public Collection<CodeSegment> getTopLevelSegments() {
		return top_level_segments;
	}

	/**
	 * A call to address whose return address was pushed, leaving stack_pointer.
	 */
	public void enter(int address, int stack_pointer, long ticks) {
		// slots at or below the new return address are free again
		endCalls(stack_pointer + 1, null, ticks);

		CodeSegment segment = code_segments.get(address);
		if (segment == null) {
			segment = new CodeSegment(address);
			code_segments.put(address, segment);
		}
		CodeSegment caller = getCaller();
		if (caller == null) {
			top_level_segments.add(segment);
		}
		segment.addCall(caller);
		calls.push(new Call(segment, stack_pointer, ticks));
	}

	/**
	 * A return address was popped at exit_address, leaving stack_pointer.
	 */
	public void leave(int exit_address, int stack_pointer, long ticks) {
		endCalls(stack_pointer, exit_address, ticks);
	}

	private void endCalls(int stack_pointer, Integer exit_address, long ticks) {
		while (!calls.isEmpty() && calls.peek().stack_pointer < stack_pointer) {
			Call call = calls.pop();
			call.segment.addReturn(exit_address, ticks - call.enter_ticks, getCaller());
		}
	}

	private CodeSegment getCaller() {
		return calls.isEmpty() ? null : calls.peek().segment;
	}

	private static class Call {
		CodeSegment segment;
		int stack_pointer;
		long enter_ticks;

		Call(CodeSegment segment, int stack_pointer, long enter_ticks) {
			this.segment = segment;
			this.stack_pointer = stack_pointer;
			this.enter_ticks = enter_ticks;
		}
	}
}
