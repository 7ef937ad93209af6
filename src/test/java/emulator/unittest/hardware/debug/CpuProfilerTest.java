/*
 * Profiles small 6502 routines and checks the per-address counters and the call graph the profiler
 * builds. setUp resets the CPU thread, sets SP and attaches the profiler. Each test loads bytes
 * with load and runs them with runUntil, which stops at a breakpoint and indexes the resulting
 * code segments by enter address. The sums check how JSR and RTS pairs, returns to pushed
 * addresses and dropped return addresses become segments with call counts, exit addresses, total
 * ticks and ticks spent in children.
 */
package emulator.unittest.hardware.debug;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.debug.CpuProfiler;
import emulator.hardware.debug.profiling.CodeSegment;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.video.test.CountingClock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs 6502 code from $1000 on the CPU thread until the PC reaches a breakpoint. Cycles: JSR 6,
 * RTS 6, NOP 2, LDA # 2, PHA 3, PLA 4.
 */
public class CpuProfilerTest {

	private MemoryBlock memory = new MemoryBlock(0x10000);
	private Cpu6502 cpu = new Cpu6502();
	private CpuProfiler profiler = new CpuProfiler();

	@Before
	public void setUp() throws EmulatorException {
		// Only the high byte of the reset vector is written, giving the $1000 start.
		memory.write(Cpu6502.RESET_VECTOR + 1, 0x10);
		cpu.attach(memory, new CountingClock());
		cpu.setDaemon(true);
		cpu.start();
		// The reset must complete and halt before SP is set, or the reset could overwrite it.
		cpu.step();	// reset
		cpu.waitForHalt();
		cpu.setSP(new HwByte(0xff));
		profiler.attach(cpu);
	}

	private void load(int address, int... code) throws EmulatorException {
		for (int data : code) {
			memory.write(address++, data);
		}
	}

	/**
	 * Segments sharing an enter address would overwrite each other in the map. Every test expects
	 * at most one segment per routine.
	 */
	private Map<Integer, CodeSegment> runUntil(int address) {
		cpu.breakAt(new HwWord(address), true);
		cpu.go();
		cpu.waitForHalt();
		Map<Integer, CodeSegment> segments = new HashMap<Integer, CodeSegment>();
		for (CodeSegment segment : profiler.getCallGraph().getCodeSegments()) {
			segments.put(segment.getEnterAddress(), segment);
		}
		return segments;
	}

	@Test
	public void testCountsAndNestedCalls() throws EmulatorException {
		load(0x1000, 0x20, 0x10, 0x10, 0x20, 0x10, 0x10);	// JSR $1010, JSR $1010
		load(0x1010, 0x20, 0x20, 0x10, 0x60);				// JSR $1020, RTS
		load(0x1020, 0xEA, 0x60);							// NOP, RTS
		Map<Integer, CodeSegment> segments = runUntil(0x1006);

		assertEquals(1, profiler.getStatisticsForAddress(0x1000).getExecutionCounter());
		// The single JSR at $1000 costs 6 cycles. The NOP at $1020 runs twice for 2 × 2 = 4, and
		// its RTS twice for 2 × 6 = 12. The breakpoint at $1006 stops before executing.
		assertEquals(6, profiler.getStatisticsForAddress(0x1000).getCycleCounter());
		assertEquals(2, profiler.getStatisticsForAddress(0x1020).getExecutionCounter());
		assertEquals(4, profiler.getStatisticsForAddress(0x1020).getCycleCounter());
		assertEquals(12, profiler.getStatisticsForAddress(0x1021).getCycleCounter());
		assertEquals(0, profiler.getStatisticsForAddress(0x1006).getExecutionCounter());

		CodeSegment outer = segments.get(0x1010);
		CodeSegment inner = segments.get(0x1020);
		assertEquals(2, segments.size());
		assertEquals(Arrays.asList(outer), Arrays.asList(profiler.getCallGraph().getTopLevelSegments().toArray()));
		assertEquals(2, outer.getCallCount());
		assertEquals(Arrays.asList(0x1013), Arrays.asList(outer.getExitAddresses().toArray()));
		// Each of the two calls costs JSR 6 into $1010, JSR 6 into $1020, NOP 2, RTS 6 and RTS 6,
		// so 26 per call and 52 in all. The inner part is 14 per call.
		assertEquals(2 * (6 + 6 + 2 + 6 + 6), outer.getSumTicks());
		assertEquals(2 * (6 + 2 + 6), outer.getSubTicks());
		Iterator<CodeSegment> children = outer.getChildren().iterator();
		assertSame(inner, children.next());
		assertFalse(children.hasNext());
		assertEquals(2, inner.getCallCount());
		assertEquals(2 * (6 + 2 + 6), inner.getSumTicks());
		assertEquals(0, inner.getSubTicks());
		assertFalse(inner.getChildren().iterator().hasNext());
	}

	/**
	 * An RTS to an address pushed with PHA jumps inside the call and does not end it.
	 */
	@Test
	public void testRtsToPushedAddressKeepsTheCall() throws EmulatorException {
		load(0x1000, 0x20, 0x10, 0x10);						// JSR $1010
		// LDA #$10, PHA, LDA #$1F, PHA pushes $101F, and RTS adds one to jump to $1020. The only
		// exit is the RTS at $1020: 6+2+3+2+3+6+6 = 28 ticks.
		load(0x1010, 0xA9, 0x10, 0x48, 0xA9, 0x1F, 0x48, 0x60);	// push $101F, RTS to $1020
		load(0x1020, 0x60);									// RTS
		Map<Integer, CodeSegment> segments = runUntil(0x1003);

		CodeSegment segment = segments.get(0x1010);
		assertEquals(1, segments.size());
		assertEquals(Arrays.asList(0x1020), Arrays.asList(segment.getExitAddresses().toArray()));
		assertEquals(6 + 2 + 3 + 2 + 3 + 6 + 6, segment.getSumTicks());
	}

	/**
	 * A routine that drops its return address (PLA, PLA) returns for its caller too.
	 */
	@Test
	public void testDroppedReturnAddressEndsBothCalls() throws EmulatorException {
		load(0x1000, 0x20, 0x10, 0x10);			// JSR $1010
		load(0x1010, 0x20, 0x20, 0x10, 0x60);	// JSR $1020, RTS
		// The two PLAs remove the return address pushed by the inner JSR. The RTS at $1022 then
		// goes back to $1003, past the outer JSR, so both segments exit at $1022.
		load(0x1020, 0x68, 0x68, 0x60);			// PLA, PLA, RTS
		Map<Integer, CodeSegment> segments = runUntil(0x1003);

		CodeSegment outer = segments.get(0x1010);
		CodeSegment inner = segments.get(0x1020);
		assertEquals(Arrays.asList(0x1022), Arrays.asList(outer.getExitAddresses().toArray()));
		assertEquals(Arrays.asList(0x1022), Arrays.asList(inner.getExitAddresses().toArray()));
		assertEquals(6 + 4 + 4 + 6, inner.getSumTicks());
		assertEquals(6 + inner.getSumTicks(), outer.getSumTicks());
		assertEquals(inner.getSumTicks(), outer.getSubTicks());
	}

	/**
	 * A profiler attached while the CPU runs may first see the end of an instruction.
	 */
	@Test
	public void testEndWithoutStartIsNotCounted() {
		// No pre-execute notification came first, so the counters at $0000 must stay zero.
		profiler.notifyPostExecute(cpu);

		assertEquals(0, profiler.getStatisticsForAddress(0x0000).getExecutionCounter());
		assertEquals(0, profiler.getStatisticsForAddress(0x0000).getCycleCounter());
	}

	/**
	 * The RTS that ends a step out stops the CPU with an exception; it still counts.
	 */
	@Test
	public void testReturnThatBreaksIsCounted() throws EmulatorException {
		load(0x1000, 0x20, 0x10, 0x10, 0xEA);	// JSR $1010, NOP
		load(0x1010, 0x60);						// RTS
		// The step runs JSR $1010. With break on return enabled, go runs the RTS at $1010 and
		// halts there. runUntil then executes the NOP at $1003.
		cpu.step();
		cpu.waitForHalt();
		cpu.enableBreakOnReturn(true);
		cpu.go();
		cpu.waitForHalt();
		CodeSegment segment = runUntil(0x1004).get(0x1010);

		assertEquals(1, profiler.getStatisticsForAddress(0x1010).getExecutionCounter());
		assertEquals(6, profiler.getStatisticsForAddress(0x1010).getCycleCounter());
		assertEquals(Arrays.asList(0x1010), Arrays.asList(segment.getExitAddresses().toArray()));
		assertEquals(6 + 6, segment.getSumTicks());
	}
}
