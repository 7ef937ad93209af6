/*
 * Sets up the debug shell console. It creates the ConsoleFrame with CPU, memory and bus, attaches
 * a bold black echo of typed lines, and hands out streams: an input stream fed by typed lines,
 * plus gray output and bold red error print streams that write into the console. The other setters
 * pass hardware on to the console so the Window menu can build its windows. showConsole then
 * queues the GUI build.
 */
package emulator.shell.GUI;

import emulator.assembler.Assembler;
import emulator.hardware.CPU;
import emulator.hardware.bus.Bus;
import emulator.hardware.clock.Clock;
import emulator.hardware.io.Via6522;
import emulator.hardware.io.peripherals.iec.IecSim;
import emulator.hardware.memory.MemoryBlockInterface;
import emulator.util.events.EventAggregator;

import java.awt.Color;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class ShellUI
{
	/**
	 * One aggregator shared by both port state histories.
	 */
	EventAggregator eventAggregator = new EventAggregator();
	private ConsoleFrame console;

	public ShellUI(String appName, CPU cpu, MemoryBlockInterface memory, Bus bus, Clock clock)
	{
		console = ConsoleFrame.createConsole(appName, cpu, memory, bus);
		
		ConsoleOutputStream outf = new ConsoleOutputStream(console, Color.black, true);
		ConsoleInputFeedback feedback = new ConsoleInputFeedback(outf);
		// Every typed line is echoed through this observer.
		console.addObserver(feedback);
		
		console.setClock(clock);
	}

	public InputStream createIn()
	{
		ConsoleInputStream in = new ConsoleInputStream();
		// Each call adds another observer, and each stream gets its own copy of every typed line.
		console.addObserver(in);
		return in;
	}

	public PrintStream createOut()
	{
		OutputStream out = new ConsoleOutputStream(console, Color.gray, false);
		return new PrintStream(out);
	}

	public PrintStream createErr()
	{
		OutputStream err = new ConsoleOutputStream(console, Color.red, true);
		return new PrintStream(err);
	}

	public Assembler getAssembler()
	{
		return console.getAssembler();
	}

	public void setAssembler(Assembler assembler)
	{
		console.setAssembler(assembler);
	}

	public void setIecSim(IecSim iec_sim)
	{
		console.setIecSim(iec_sim);
	}

	public void setVias(Via6522 via1, Via6522 via2)
	{
		console.setVias(via1, via2);
	}

	/**
	 * Opens the console window. The Window menu takes what is set on this ShellUI, so call it
	 * after the setters and before the shell writes to the console.
	 */
	public void showConsole()
	{
		console.show();
	}

	public void initPortStateHistory() {
		// Uses the VIAs set so far. Call it after setVias and before showConsole, since the Window
		// menu takes the histories when it is built.
		console.initPortStateHistory(eventAggregator);
	}

}
