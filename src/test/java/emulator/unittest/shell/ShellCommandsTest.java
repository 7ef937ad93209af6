/*
 * Drives a running Cpu6502 through DebugShell commands and checks where the PC lands. setUp builds
 * vectors and a NOP then JMP $1001 loop, and steps twice. step single-steps the CPU thread and
 * waits for it to halt.
 */
package emulator.unittest.shell;

import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.shell.DebugShell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

public class ShellCommandsTest {
	private Cpu6502 cpu;
	private DebugShell shell;
	private ByteArrayOutputStream output = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		MemoryBlock memory = new MemoryBlock(0x10000);
		// reset to $1000, where a NOP is followed by JMP $1001; IRQ to $2000, NMI to $3000 (CLI)
		memory.write(Cpu6502.RESET_VECTOR + 1, 0x10);
		memory.write(Cpu6502.IRQ_VECTOR + 1, 0x20);
		memory.write(Cpu6502.NMI_VECTOR + 1, 0x30);
		memory.write(0x1000, 0xEA);
		memory.write(0x1001, 0x4C);
		memory.write(0x1002, 0x01);
		memory.write(0x1003, 0x10);
		memory.write(0x3000, 0x58);	// CLI
		cpu = new Cpu6502();
		cpu.attach(memory, null);
		// IRQ line released, stack empty
		cpu.getIrqIn().setValue(true);
		cpu.setValue("sp", 0xff);
		cpu.setDaemon(true);
		cpu.start();
		PrintStream out = new PrintStream(output, true);
		shell = new DebugShell(new ByteArrayInputStream(new byte[0]), out, out);
		shell.init(cpu, memory);
		shell.setMemoryBlock(memory);
		// Reset then NOP leaves the PC at $1001, on the JMP.
		step();
		step();
	}

	private void step() {
		cpu.step();
		cpu.waitForHalt();
	}

	@Test
	public void testInterruptsEnterThroughTheirVectors() {
		shell.execute("nmi");
		// The NMI is taken on the next step. The following step runs the CLI at $3000, which
		// unmasks IRQs before irq is issued.
		step();
		assertEquals(0x3000, cpu.getPC());
		step();
		shell.execute("irq");
		step();
		assertEquals(0x2000, cpu.getPC());
	}

	@Test
	public void testIrqWaitsWhileMasked() {
		// Flags 0x04 sets only the interrupt-disable bit. The IRQ waits, and the step runs JMP
		// $1001, keeping the PC there.
		cpu.setValue("flags", 0x04);
		shell.execute("irq");
		step();
		assertEquals(0x1001, cpu.getPC());
	}

	@Test
	public void testResetTakesResetVector() {
		shell.execute("reset");
		step();
		assertEquals(0x1000, cpu.getPC());
	}

	@Test
	public void testHaltStopsGo() {
		shell.execute("go");
		shell.execute("halt");
		assertFalse(cpu.isRunning());
	}

	@Test
	public void testShowCodeListsNothingForBadAddress() {
		// G is not a hex digit, so the address is rejected and no listing is printed.
		shell.execute("show code $1G00");
		assertTrue(output.toString().contains("Illegal argument"));
		assertFalse(output.toString().contains("BRK"));
		shell.execute("show code $1000");
		assertTrue(output.toString().contains("NOP"));
	}
}
