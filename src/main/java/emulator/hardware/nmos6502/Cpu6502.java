package emulator.hardware.nmos6502;

import emulator.EmulatorException;
import emulator.hardware.CPU;
import emulator.hardware.CPUEventHandler;
import emulator.hardware.CPUExecutionObserver;
import emulator.hardware.HwByte;
import emulator.hardware.HwNumber;
import emulator.hardware.HwWord;
import emulator.hardware.NoExecutionObserver;
import emulator.hardware.bits.EdgeDetector;
import emulator.hardware.bits.SharedBit;
import emulator.hardware.bus.Bus;
import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockHandle;
import emulator.hardware.debug.BreakpointException;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.commands.IllegalOpcodeException;
import emulator.hardware.nmos6502.stack.CpuStack;
import emulator.hardware.nmos6502.stack.StackOverflowException;
import emulator.hardware.nmos6502.stack.StackUnderflowException;
import emulator.support.CpuState;
import emulator.util.SynchronizedFlag;

import java.io.PrintStream;
import java.util.Observer;

/**
 * Runs on its own thread. run() loops forever and idles in wait() until go or step is called.
 */
public class Cpu6502 extends Thread implements CPU {
	// stack memory 0x0100..0x01FF
	// zero page 0000..00FF

	// NMI vectores to 0xFFFA, 0xFFFB 
	public static final int NMI_VECTOR = 0xFFFA;
	// reset vectors to 0xFFFC, 0xFFFD  
	public static final int RESET_VECTOR = 0xFFFC;
	// IRQ vectores to 0xFFFE, 0xFFFF 
	public static final int IRQ_VECTOR = 0xFFFE;
	
	/**
	 * -1 is not a vector address. It marks that no interrupt is pending.
	 */
	private static final int NO_INTERRUPT = -1;

	private SharedBit irq_in = new SharedBit();
	private SharedBit nmi_in = new EdgeDetector(false, false);
	
	private int pc = 0;
	private HwByte accu = new HwByte();
	private HwByte reg_x = new HwByte();
	private HwByte reg_y = new HwByte();
	Flags6502 flags = new Flags6502();
	private CpuStack stack = new CpuStack();
	
	private CommandSet commands = new CommandSet();
	
	private CPUEventHandler handler;
	
	// hook to the execute stage (fetch + execute) for the observer pattern
	private CPUExecutionObserver execution_observer = new NoExecutionObserver();
	
	private BreakPoints breakpoints = new BreakPoints();
	private Bus bus = null;
	private ClockHandle clock = null;
	
	private boolean run_cont = false;
	private boolean run_once = false;
	private boolean break_on_return = false;
	private boolean internal_inhibit_interrupt = false; // internal flag signaling that the current instruction is Not the last one which just has finished.
	
	/**
	 * Starting with the reset vector pending makes the first loop pass load the PC from the reset
	 * vector, instead of executing from address 0.
	 */
	private int interrupt = RESET_VECTOR;
	/**
	 * Interrupt requested by irq() or nmi(), taken when no input line requests one.
	 */
	private int requested_interrupt = NO_INTERRUPT;
	

	private SynchronizedFlag is_running = new SynchronizedFlag();
	private int call_depth;
	
	
	public void addRunningStateObserver(Observer running_state_observer) {
		is_running.addObserver(running_state_observer);
	}
	
	public void deleteRunningStateObserver(Observer running_state_observer) {
		is_running.deleteObserver(running_state_observer);
	}

	public CpuStack getStack() {
		return stack;
	}
	
	public void attach(Bus bus, Clock clock) {
		this.bus = bus;
		if (clock != null) {
			this.clock = clock.acquireHandle();
		}
		stack.setBus(bus);
	}

	public void detach() {
		bus = null;
		clock = null;
	}

	public SharedBit getIrqIn() {
		return irq_in;
	}

	/**
	 * The NMI input line. Careful: NMI is edge sensitive, not line sensitive!
	 */
	public SharedBit getNmiIn() {
		return nmi_in;
	}

	@Override
	public void irq() throws UnmappedMemoryException, EmulatorException {
		// The request is kept until the interrupt is entered; an IRQ waits while I is set.
		requested_interrupt = IRQ_VECTOR;
	}

	@Override
	public void nmi() throws UnmappedMemoryException, EmulatorException {
		requested_interrupt = NMI_VECTOR;
	}

	@Override
	public void reset() throws EmulatorException {
		interrupt = RESET_VECTOR;
		// A reset pushes nothing, so the stack pointer is set here directly.
		stack.setSP(0xFF);
		is_running.touch();
	}

	@Override
	public void printState(PrintStream stream) throws EmulatorException {
		stream.println("PC   AC X  Y  Flags    SP  Stack");
		stream.println(new HwWord(pc) + " " + accu + " " + reg_x + " " + reg_y + " " + flags.toFlagString() + " " + stack.getSPByte() + ": " + stack.topOfStackToString());
		printNextOpcode(stream);
	}

	public void printNextOpcode(PrintStream stream) {
		// important note: while trying to fetch the next opcode, BusWatch exceptions may be thrown
		// but if the current instruction has already been executed, these bus watch exceptions
		// should be suppressed. Access beyond watched regions should still be accepted.

		int pc_safe = pc;
		
		try {
			// gracefully try to print the next opcode, catch exceptions and ignore them
			int opcode_byte = readByte(pc);
			CommandDefinition instruction = commands.getCommand(new HwByte(opcode_byte));
			Operand operand = instruction.getOperand();
			
			pc++;	// the opcode has just been fetched, the PC increases by one.
			
			String data = (new HwByte(opcode_byte)) + " ";
			
			// Two operand columns are always printed, padded with three spaces each, so the
			// listing stays aligned. Example for a one-byte operand at opcode 0x1000: pc goes
			// 0x1001, then 0x1003, then back to 0x1001.
			for (int i=0; i<2; ++i) {
				if (i < operand.getByteCount()) {
					data += new HwByte(readByte(pc)) + " ";
				} else {
					data += "   ";
				}
				pc++;
			}
			// This puts pc back just after the opcode, so operand.init sees the same position as a
			// real fetch.
			pc -= 2;
			
			try {
				operand.init(this);					
			} catch (UnmappedMemoryException ignore) {
				// just ignore...
			} 
			stream.println(data + " " + instruction.getCommand().getName() + " " + operand.getString());
		} catch (Exception ignore) {
			// just ignore... exceptions occurred while tyring to render the opcode...
		} finally {
			pc = pc_safe;
		}
	}

	@Override
	public synchronized void go() {
		run_cont = true;
		notifyAll();
	}

	@Override
	public synchronized void step() {
		run_once = true;
		notifyAll();
	}

	public void next() throws EmulatorException {
		int opcode = fetchProgramByte();
		CommandDefinition instruction = commands.getCommand(new HwByte(opcode));
		
		Operand operand = instruction.getOperand();
		// The operand is initialised, and may consume its bytes, before any cycles are clocked or
		// the command runs.
		operand.init(this);
		
		try {
			// note: for the documentation of the opcode cycles, opcode cycles include cycle 1 where the opcode is fetched from memory.
			// the opcode has thus been fetched in the previous tick, see also some opcode documentations where cycle #1 is labeled as "fetch the opcode" (eg: BRK)
			tick(instruction.getCycles());
			instruction.getCommand().execute(this, instruction.getOperand());
			if (logTrace()) {
				printState(System.out);
			}
		} catch (IllegalOpcodeException t) {
			// For an entry with NoOperand, such as the filler for undefined opcodes, this steps
			// the PC back onto the opcode, so the exception reports that address.
			pc--;
			throw new IllegalOpcodeException(new HwWord(pc), new HwByte(opcode));
		}
	}

	public void tick(int ticks) {
		// Without an attached clock, no timing is modelled.
		if (clock != null) {
			clock.tick(ticks);
		}
	}

	private boolean logTrace() {
		return false;
	}

	@Override
	public synchronized void halt() {
		run_cont = false;
		run_once = false;
	}

	/**
	 * fetch a byte from program counter (pc) and increase the program counter
	 * @return the program byte
	 * @throws BusWatchException 
	 * @throws UnmappedMemoryException 
	 */
	public int fetchProgramByte() throws UnmappedMemoryException, BusWatchException {
		return readByte(pc++);
	}
	
	/**
	 * fetch a word from the program counter (pc) and increase the program counter
	 * expects little endian ordering in target memory representation.
	 * returns a word in big endian integer representation for ease of use
	 * @return the program word
	 * @throws BusWatchException 
	 * @throws UnmappedMemoryException 
	 */
	public int fetchProgramWord() throws UnmappedMemoryException, BusWatchException {
		// Example: bytes 0x34 then 0x12 at pc give 0x1234, and pc advances by 2.
		int data = readWord(pc);
		pc += 2;
		return data;
	}

	/**
	 * reads a word at a specific address without any extra fetch logic (without increasing the program counter)
	 * expects little endian ordering in target memory representation.
	 * returns a word in big endian integer representation for ease of use
	 * @return the word at the given address
	 * @throws BusWatchException 
	 * @throws UnmappedMemoryException 
	 */
	public int readWord (int addr) throws UnmappedMemoryException, BusWatchException {
		
		int word_lo = bus.read(addr);
		int word_hi = bus.read(addr + 1);
		return word_lo | (word_hi << 8);
	}

	public int readByte(int addr) throws UnmappedMemoryException, BusWatchException {
		return bus.read(addr);
	}
	
	public void writeByte(int addr, int data) throws BusWatchException, UnmappedMemoryException {
		bus.write(addr, data);
	}
	
	public HwByte getAccu() {
		// These return copies, so callers cannot change a register through the returned object.
		return new HwByte(accu.getNumber());
	}


	public HwByte getX() {
		return new HwByte(reg_x.getNumber());
	}

	public HwByte getY() {
		return new HwByte(reg_y.getNumber());
	}

	public int getPC() {
		return pc;
	}
	
	public void setAccu(HwByte accu) {
		this.accu.setNumber(accu.getNumber());
	}

	public void setX(HwByte x) {
		this.reg_x.setNumber(x.getNumber());
	}

	public void setY(HwByte y) {
		this.reg_y.setNumber(y.getNumber());
	}

	public void setPC(int pc) {
		// Example: 0x10005 becomes 0x0005.
		this.pc = pc & 0xFFFF;
	}
	
	public Flags6502 getFlags() {
		return new Flags6502(flags.getNumber());
	}

	public void setFlags(Flags6502 flags) {
		this.flags.setNumber(flags.getNumber());
	}
	
	public HwByte getSP() {
		return stack.getSPByte();
	}

	public void setSP(HwByte sp) {
		stack.setSP(sp);
	}

	
	public void pushAddress(int addr, int source) throws BusWatchException, UnmappedMemoryException, StackOverflowException {
		stack.pushAddress(addr, source);
	}

	public void pushByte(int data, int type) throws BusWatchException, UnmappedMemoryException, StackOverflowException {
		stack.pushByte(data, type);
	}

	public int popAddress() throws UnmappedMemoryException, BusWatchException, StackUnderflowException {
		return stack.popAddress();
	}
	
	public int popByte() throws UnmappedMemoryException, BusWatchException, StackUnderflowException {
		return stack.popByte();
	}

	/**
	 * applies the given displacement to the program counter thus "branching" the current program to 
	 * another location.
	 * @param disp
	 */
	public void branch(HwByte disp) throws EmulatorException {
		// The byte is read as signed: 0xFE becomes -2, while 0x7F stays +127.
		int displacement = (int)disp.getNumber();
		if (displacement > 0x7F) {
			displacement -= 0x100;
		}

		setPC(pc + displacement);
	}
	
	@Override
	public void run() {
		while (true) {
			is_running.setValue(true);
			try {
				synchronized(this) {
					// Each time the CPU comes to rest, the one-shot stops and break-on-return are
					// dropped.
					if (!run_cont && !run_once) {
						// We can not continue running, since "go" or "step" has not been initiated yet
						clearAllStops();
						
						is_running.setValue(false);
						while (!run_cont && !run_once) {
							wait(); // wait for one of the above to wake us up
						}
					}
					// note: Observers have already been notified by the 
					// "waitForValue" statement which has been released
					is_running.setValue(true);
					
					// Clearing this here means a step executes exactly one instruction or
					// interrupt entry, then waits again on the next pass.
					run_once = false;
				}
				execution_observer.notifyPreExecute(this);
				// After an interrupt is entered, at least one handler instruction runs before
				// another interrupt is taken. The finally block below clears the inhibit once that
				// instruction has run, even if it throws.
				if (!internal_inhibit_interrupt && isInterruptPending()) {
					doInterrupt();
					internal_inhibit_interrupt = true; // inhibit any other interrupt, even if NMI has been hit in the meantime
				} else {
					try {
						next();
					} catch(BusWatchException e) {
						throw e;
					} finally {
						internal_inhibit_interrupt = false;
					}
				}
				execution_observer.notifyPostExecute(this);
				synchronized (this)
				{
					// check for non-halting break points
					int pc_after_instruction = getPC();
					// Breakpoints are checked against the PC after the instruction, so the CPU
					// halts before executing the instruction at that address.
					if (isBreakpoint(pc_after_instruction)) {
						throw new BreakpointException(pc_after_instruction);
					}
				}
			} catch (InterruptedException e) {
			} catch (Exception e) {
				// execution of the CPU has been halted due to an exception, may be a watchpoint, etc.
				halt();
				if (handler != null) {
					handler.notify(this, e.getMessage());
				}
			}
	
		}
		
	}
	
	public boolean isBreakpoint(int pc_after_instruction) {
		return breakpoints.checkBreak(pc_after_instruction);
	}

	private boolean isInterruptPending() {
		evaluateInterruptInputs();
		// Only IRQ is masked by the interrupt flag. NMI and reset are always taken.
		if (interrupt == IRQ_VECTOR && flags.getInterrupt()) {
			// IRQ but interrupts disabled... ignore...
			return false;
		}
		if (interrupt != NO_INTERRUPT) {
			return true;
		}
		return false;
	}


	private void evaluateInterruptInputs() {
		// do not service interrupts during the reset vector (avoid deadlock in case at least on IRQ is still set while reading the reset vector)
		if (interrupt != RESET_VECTOR) {
			// NMI takes priority over IRQ. The IRQ line requests an interrupt when its value is
			// false.
			if (nmi_in.getValue()) {
				interrupt = NMI_VECTOR;
			} else if (!irq_in.getValue()) {
				interrupt = IRQ_VECTOR;
			} else {
				interrupt = requested_interrupt;
			}
		}
	}

	private void doInterrupt() throws BusWatchException, UnmappedMemoryException, StackOverflowException {
		// Only IRQ and NMI save the PC and the flags. Reset goes straight to the vector.
		if (interrupt != RESET_VECTOR) {
			pushAddress(pc, 1);
			// 2 internal operations not clocked
			tick(2);
			// B is pushed clear, so a handler can tell an interrupt from BRK
			pushByte((int) flags.getNumber() & ~Flags6502.FLAG_BREAK, 4);
			// 1 internal operation not clocked
			tick(1);
		}
		// The interrupt flag is set before the handler starts, so further IRQs stay masked until
		// the flags change.
		flags.setInterrupt(true);
		setPC(readWord(interrupt));
		tick(2);
		if (interrupt == requested_interrupt) {
			requested_interrupt = NO_INTERRUPT;
		}
		// Clearing the pending vector also lets evaluateInterruptInputs resume after a reset.
		interrupt = NO_INTERRUPT;
	}

	// NOTE: if interrupted while in waitForHalt, the interruption is ignored
	@Override
	public void waitForHalt() {
		try {
			// This returns at once if neither go nor step is pending. A step clears run_once
			// before its instruction runs, so the running flag is waited for too.
			while (run_cont || run_once || is_running.getValue()) {
				is_running.waitForValue(false);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setEventHandler(CPUEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public synchronized void breakAt(HwNumber address, boolean enable) {
		if (enable) {
			breakpoints.addBreak((int) address.getNumber());
		} else {
			breakpoints.removeBreak((int) address.getNumber());
		}
	}

	@Override
	public void clearAllStops() {
		breakpoints.clearAllStops();
		enableBreakOnReturn(false);
	}

	@Override
	public void enableBreakOnReturn(boolean enable) {
		break_on_return = enable;
		if (enable) {
			// A depth of 1 means that the next unmatched return brings it to zero and stops.
			call_depth = 1;
		}
	}

	@Override
	public void stopOnceAt(HwNumber address) {
		breakpoints.addStop((int) address.getNumber());
	}

	public void checkBreakOnReturn() throws BreakpointException {
		// Every call decrements the depth. The stop happens only when break-on-return is enabled
		// and the depth reaches exactly zero.
		call_depth --;
		if (break_on_return && call_depth == 0) {
			throw new BreakpointException(getPC());
		}
	}

	public void notifyCall() {
		call_depth ++;
	}
	
	@Override
	/**
	 * This method implements the step-over functionality for the debugger, the CPU will be
	 * executed in a blocking operation until the call depth has returned its initial value.
	 * if currently not in a function called by jsr, the call returns without any action taken.
	 */
	public void stepOver() {
		// The depth starts at zero, so a positive value after the single step means that step
		// entered a call. Example: the depth becomes 1, break-on-return is armed, and the CPU runs
		// until the matching return.
		call_depth = 0;
		step();
		waitForHalt();
		if (call_depth > 0) {
			enableBreakOnReturn(true);
			go();
		}
	}
	
	public void setValue(String name, int value) {
		// Names are matched case-insensitively. Unknown names are silently ignored.
		String name_lower = name.toLowerCase();
		if (name_lower.equals("ac")) {
			accu.setNumber(value);
		} else if (name_lower.equals("x")) {
			reg_x.setNumber(value);
		} else if (name_lower.equals("y")) {
			reg_y.setNumber(value);
		} else if (name_lower.equals("sp")) {
			stack.setSP(value);
		} else if (name_lower.equals("pc")) {
			setPC(value);
		} else if (name_lower.equals("flags")) {
			flags.setNumber(value);
		}
		
	}

	public boolean isRunning() {
		return is_running.getValue();
	}
	
	public long getTicks() {
		if (clock != null) {
			return clock.getTicks();
		}
		return 0;
	}

	@Override
	public void setExecutionObserver(
			CPUExecutionObserver execution_observer) {
		// Null is replaced by the no-op observer, so run() can notify without checking.
		if (execution_observer != null) {
			this.execution_observer = execution_observer;
		} else {
			this.execution_observer = new NoExecutionObserver();
		}
	}

	@Override
	public CpuState getCpuState() {
		CpuState cpu_state = new CpuState();
		cpu_state.setValue("A", (int)getAccu().getNumber());
		cpu_state.setValue("X", (int)getX().getNumber());
		cpu_state.setValue("Y", (int)getY().getNumber());
		cpu_state.setValue("SP", (int)getSP().getNumber());
		cpu_state.setValue("PC", getPC());
		cpu_state.setValue("Flags", (int)getFlags().getNumber());
		
		return cpu_state;
	}
}
