/*
 * Runs a 6502 CPU on a 64K counting memory and a counting clock, using a CpuExecutionAnalyzer as
 * the execution observer to trace single subroutine calls. init must come before
 * analyzeSubroutine, dumpMemoryStats, activateArea and the map getters, because the analyzer field
 * stays null until then. A typical flow is: init with the code range, load code, analyze, then
 * dump statistics, or activate a written area as dynamic code. Read and write counters feed both
 * the range dumps and the access fields.
 */
package emulator.analyzer;

import emulator.EmulatorException;
import emulator.analyzer.util.CmpCommandMap;
import emulator.analyzer.util.StatConverter;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.memory.CountingMemoryBlock;
import emulator.hardware.memory.MemoryBlockInterface;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.video.test.CountingClock;
import emulator.util.AddressRange;
import emulator.util.AddressRangeList;

import java.io.PrintStream;
import java.util.HashMap;

public class Machine {
	private CountingMemoryBlock memory = new CountingMemoryBlock(65536);
	private CountingClock clock = new CountingClock();
	private Cpu6502 cpu = new Cpu6502();
	private CpuExecutionAnalyzer analyzer = null;
	private AddressRange dyn_area;
	private int[] dyn_area_flow;

	/**
	 * Create the machine
	 */
	public Machine(){
		cpu.getIrqIn().setValue(true);
		cpu.getNmiIn().setValue(true);
		cpu.attach(memory, clock);
	}
	
	/**
	 * Start the CPU
	 */
	public void start(){
		cpu.start();
	}
	
	/**
	 * Get the machine memory
	 * 
	 * @return
	 */
	public MemoryBlockInterface getMemory() {
		return memory;
	}

	/**
	 * Analyze a subroutine
	 * 
	 * @param address
	 *            code.
	 * @return ok or not
	 */
	public boolean analyzeSubroutine(int address, int a, int x, int y) {
		// initRun resets the A, X, Y and S origins to -1 and sets the ok flag, so each call starts
		// with no register provenance.
		analyzer.initRun();
		cpu.setAccu(new HwByte(a));
		cpu.setX(new HwByte(x));
		cpu.setY(new HwByte(y));
		// SP 0xff gives each run an empty stack page, so a return with break-on-return stops the
		// run.
		cpu.setSP(new HwByte(0xffL));
		cpu.setPC(address);
		cpu.enableBreakOnReturn(true);
		cpu.go();
		// Blocks until the CPU halts; isOk is false when the analyzer threw because the PC left
		// the allowed ranges or a JMP jumped to itself.
		cpu.waitForHalt();
		return analyzer.isOk();
	}

	/**
	 * Get the clock count
	 * @return
	 */
	public int getCycles() {
		return clock.getCounterValue();
	}

	/**
	 * Dump memory stats of machine
	 * 
	 * @param out
	 */
	public void dumpMemoryStats(PrintStream out) {
		dumpRanges(out, "Reads:", memory.getReadCounter());
		dumpRanges(out, "Writes:", memory.getWriteCounter());
		out.println("Analyzer stats:");
		analyzer.dumpStats(out, "  ");
		if(dyn_area_flow!=null) {
			boolean all_ok = true;
			out.println("Dynamic code area "+dyn_area+" stats:");
			for(int i=dyn_area.getStart(); i<=dyn_area.getEnd(); i++) {
				// A negative entry means no store into that byte was traced to a source; a source
				// outside the code range also counts as undefined.
				if(dyn_area_flow[i] < 0) {
					out.println(new HwWord(i)+": not defined.");
					all_ok = false;
				}
				else if(!analyzer.getCodeRange().contains(dyn_area_flow[i])) {
					out.println(new HwWord(i)+": source "+new HwWord(dyn_area_flow[i])+" not defined.");
					all_ok = false;
				}
			}
			if(all_ok) {
				out.println(" -> All defined!");
			}
		}
	}

	private static void dumpRanges(PrintStream out, String title, int[] array) {
		out.println(title);
		AddressRangeList range_list = new AddressRangeList(
				StatConverter.notZero(array));
		range_list.dump(out, "  ");
	}

	/**
	 * Init the machine
	 * @param code_range
	 * @param out
	 */
	public void init(AddressRange code_range, PrintStream out) {
		cpu.halt();
		try {
			// Reset errors are ignored; the single step below lets the reset take effect before
			// counters are cleared.
			cpu.reset();
		} catch (EmulatorException e) {
		}
		cpu.step(); // One cycle to force reset on hold
		cpu.waitForHalt();
		memory.resetCounter();
		clock.resetCounter();
		// A fresh analyzer drops the earlier address map, compare map and memory provenance.
		analyzer = new CpuExecutionAnalyzer(memory, code_range, out);
		cpu.setExecutionObserver(analyzer);
	}
	/**
	 * Get symbolic time
	 * @return
	 */
	public String getTime() {
		// Cycles are divided by a 1108404.5 Hz clock: 2216809 cycles give 2.0 s, formatted as
		// "0:00:2.00".
		double seconds = getCycles()/1108404.5;
		int min = (int)(seconds/60.0%60.0);
		int hours = (int)(seconds/3600.0);
		return String.format("%d:%02d:%04.2f",hours,min, seconds%60.0);
	}

	public boolean[] getAccessField() {
		return StatConverter.or(getReadField(), getWriteField());
	}

	private boolean[] getReadField() {
		return StatConverter.notZero(memory.getReadCounter());
	}

	private boolean[] getWriteField() {
		return StatConverter.notZero(memory.getWriteCounter());
	}

	public HashMap<Integer, AddressDefinition> getAddressMap() {
		return analyzer.getAddressMap();
	}

	/**
	 * Activate dynamic memory area
	 * @param adr
	 * @return
	 */
	public boolean activateArea(int adr) {
		if(memory.wasWritten(adr)) {
			// The dynamic area is the range that StatConverter.getRangeAt finds in the
			// written-address field at adr.
			dyn_area = StatConverter.getRangeAt(getWriteField(),adr);
			analyzer.setDynArea(dyn_area);
			// Snapshots the provenance for the area and resets it to -1 in the analyzer, so later
			// runs start over there.
			dyn_area_flow = analyzer.getAndClearDynAreaFlow();
			return true;
		}
		return false;
	}

	/**
	 * Get the dynamic area
	 * @return
	 */
	public AddressRange getDynArea() {
		return dyn_area;
	}

	/**
	 * Get the dynamic flow tracker
	 * @return
	 */
	public int[] getDynFlow() {
		return dyn_area_flow;
	}

	/**
	 * Get compare commands
	 * @return
	 */
	public CmpCommandMap getCmpCommands() {
		return analyzer.getCmpCommandMap();
	}
}
