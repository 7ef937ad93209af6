/*
 * Each test builds a fresh board whose second VIA interrupt feeds irq, loads a 16-tick timer 2
 * count, then checks when irq goes low or high.
 */
package emulator.unittest.small;

import emulator.EmulatorException;
import emulator.hardware.bits.SharedBit;
import emulator.hardware.bus.Bus;
import emulator.hardware.clock.ClockHandle;
import emulator.small.Board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Timer 2 of the board's second VIA ($9120), which drives the IRQ line (active low).
 */
public class ViaStubTest {

	private SharedBit irq = new SharedBit();
	private Bus bus;
	private ClockHandle clock;

	@Before
	public void setUp() throws EmulatorException {
		Board board = new Board();
		// The first line is a throwaway, so only the second VIA's interrupt reaches irq.
		board.setIrqLines(new SharedBit(), irq);
		bus = board.getBus();
		clock = board.getCpuClock().acquireHandle();
		// the timer runs out after 16 ticks
		bus.write(0x9128, 0x10);
		// Low byte 0x10 and high byte 0x00 give a count of 0x0010, 16 ticks.
		bus.write(0x9129, 0x00);
	}

	@Test
	public void testEnableWhileFlagSet() throws EmulatorException {
		clock.tick(16);
		// 0xa0 sets bits 7 and 5, enabling timer 2 after its flag is already set, so irq must drop
		// at once.
		bus.write(0x912e, 0xa0);
		assertFalse(irq.getValue());
	}

	@Test
	public void testAcknowledgeByFlagRegister() throws EmulatorException {
		bus.write(0x912e, 0xa0);
		clock.tick(16);
		// Writing 0x20 clears the timer 2 flag, which releases the line.
		bus.write(0x912d, 0x20);
		assertTrue(irq.getValue());
		assertEquals(0, bus.read(0x912d));
	}
}
