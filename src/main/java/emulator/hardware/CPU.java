/*
 * Declares the operations of an emulated processor: reset, interrupt entry, stepping, free running
 * and halting. It also covers observers for running state and for execution, an event handler,
 * breakpoints and one-shot stops, value writes chosen by a string, and reads of the program
 * counter, tick count and state.
 */
package emulator.hardware;

import emulator.EmulatorException;
import emulator.support.CpuState;

import java.io.PrintStream;
import java.util.Observer;

public interface CPU
{
	// control methods
	public void reset() throws EmulatorException;
	public void irq() throws EmulatorException;
	public void nmi() throws EmulatorException;
	public void step() throws EmulatorException;
	public void stepOver() throws EmulatorException;
	public void go() throws EmulatorException;
	public void halt();
	public void waitForHalt();
	
	// monitoring methods
	void addRunningStateObserver(Observer observer);
	public void printState(PrintStream writer) throws EmulatorException;
	public void setEventHandler(CPUEventHandler event_handler);
	public void setExecutionObserver(CPUExecutionObserver observer);
	
	// breakpoint methods
	void breakAt(HwNumber address, boolean stop_flag);
	void stopOnceAt(HwNumber address);
	void clearAllStops();
	void enableBreakOnReturn(boolean flag);

	// modify methods
	void setValue(String what, int value);
	
	// get methods
	int getPC(); 
	long getTicks();
	CpuState getCpuState();

}
