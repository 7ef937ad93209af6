package emulator.hardware.debug;

import emulator.hardware.CPU;
import emulator.hardware.CPUExecutionObserver;
import emulator.hardware.debug.profiling.CallGraph;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.stack.CpuStack;

import java.util.Observable;
import java.util.Observer;

/**
 * Counts the cycles and executions per address from the CPU's execution hook, and builds the call
 * graph from the address pushes and pops of the CPU stack.
 */
public class CpuProfiler implements CPUExecutionObserver, Observer {

	private static final int ADDRESS_SPACE = 0x10000;

	private AddressStatistics[] statistics;
	private CallGraph call_graph;

	// PC and ticks before the current instruction, and whether it is still to be counted
	private int address;
	private long ticks;
	private boolean is_counting = false;
	// Address push or pop seen during the current instruction, null if none, and the stack
	// pointer right after it
	private Integer stack_event = null;
	private int stack_pointer;

	public CpuProfiler() {
		reset();
	}

	/**
	 * Registers the profiler as the CPU's execution observer and as an observer of its stack.
	 */
	public void attach(Cpu6502 cpu) {
		cpu.setExecutionObserver(this);
		cpu.getStack().addObserver(this);
	}

	public void reset() {
		AddressStatistics[] new_statistics = new AddressStatistics[ADDRESS_SPACE];
		for (int i = 0; i < ADDRESS_SPACE; i++) {
			new_statistics[i] = new AddressStatistics();
		}
		statistics = new_statistics;
		call_graph = new CallGraph();
	}

	public AddressStatistics getStatisticsForAddress(int address) {
		return statistics[address];
	}

	public CallGraph getCallGraph() {
		return call_graph;
	}

	/**
	 * An instruction that ended in an exception (a break on return, a watch) had no post-execute
	 * call; it is counted here, with the cycles it clocked.
	 */
	@Override
	public void notifyPreExecute(CPU cpu) {
		if (is_counting) {
			notifyPostExecute(cpu);
		}
		address = cpu.getPC();
		ticks = cpu.getTicks();
		stack_event = null;
		is_counting = true;
	}

	/**
	 * A push enters the code at the new PC, so the call is known only after the instruction.
	 * Its ticks count from the start of the calling instruction (JSR, BRK or the interrupt) to
	 * the end of the returning one. The end of an instruction whose start was not seen is not
	 * counted.
	 */
	@Override
	public void notifyPostExecute(CPU cpu) {
		if (!is_counting) {
			return;
		}
		long now = cpu.getTicks();
		is_counting = false;
		statistics[address].countExecution((int)(now - ticks));
		if (CpuStack.PUSH_ADDRESS_EVENT.equals(stack_event)) {
			call_graph.enter(cpu.getPC(), stack_pointer, ticks);
		} else if (CpuStack.POP_ADDRESS_EVENT.equals(stack_event)) {
			call_graph.leave(address, stack_pointer, now);
		}
	}

	@Override
	public void update(Observable stack, Object event) {
		if (event != null) {
			stack_event = (Integer)event;
			stack_pointer = ((CpuStack)stack).getSP();
		}
	}
}
