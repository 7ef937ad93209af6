package emulator.unittest.hardware.io.peripherals.iec.sim;

import emulator.hardware.io.peripherals.iec.sim.Action;
import emulator.hardware.io.peripherals.iec.sim.CompoundState;
import emulator.hardware.io.peripherals.iec.sim.Edge;
import emulator.hardware.io.peripherals.iec.sim.Effect;
import emulator.hardware.io.peripherals.iec.sim.Event;
import emulator.hardware.io.peripherals.iec.sim.IecWorld;
import emulator.hardware.io.peripherals.iec.sim.MachineState;
import emulator.hardware.io.peripherals.iec.sim.StateMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

public class StateMachineTest {

	private StringBuilder trace = new StringBuilder();
	private boolean go = false;
	private boolean leave = false;

	private Action mark(String text) {
		Effect effect = () -> trace.append(text);
		return new Action(effect);
	}

	@Test
	public void testEdgeOrderAndRunToCompletion() {
		MachineState a = new MachineState("A");
		MachineState b = new MachineState("B");
		a.addEdge(new Event(IecWorld.TRUE), mark("ab "), b).addEdge(new Event(IecWorld.TRUE), mark("aa "), a);
		b.addEdge(new Event(() -> go), mark("ba "), a);
		StateMachine machine = new StateMachine(new Edge(IecWorld.TRUE, mark("init "), a));
		// The initial edge and the first enabled edge of A fire in the same tick; B then waits.
		machine.tick();
		assertEquals("init ab ", trace.toString());
		machine.tick();
		assertEquals("init ab ", trace.toString());
		// B and A keep each other enabled: the tick stops after a bounded number of transitions.
		go = true;
		machine.tick();
		assertTrue(trace.length() > 20 && trace.length() < 1000);
		machine.reset();
		trace.setLength(0);
		go = false;
		machine.tick();
		assertEquals("init ab ", trace.toString());
	}

	@Test
	public void testCompoundState() {
		MachineState first = new MachineState("FIRST");
		MachineState second = new MachineState("SECOND");
		first.addEdge(new Event(() -> go), mark("12 "), second);
		second.addEdge(new Event(() -> leave), mark("21 "), first);
		MachineState compound = new CompoundState("C", new StateMachine(new Edge(IecWorld.TRUE, mark("enter "), first)));
		MachineState outside = new MachineState("OUT");
		compound.addEdge(new Event(() -> leave), mark("leave "), outside);
		outside.addEdge(new Event(() -> !leave), mark("back "), compound);
		StateMachine machine = new StateMachine(new Edge(IecWorld.TRUE, new Action(), compound));
		machine.tick();
		go = true;
		machine.tick();
		// The outer edge wins over the enabled inner edge of SECOND.
		leave = true;
		machine.tick();
		// Entering again resets the sub-machine: its initial edge runs, and FIRST is left again.
		leave = false;
		machine.tick();
		assertEquals("enter 12 leave back enter 12 ", trace.toString());
	}
}
