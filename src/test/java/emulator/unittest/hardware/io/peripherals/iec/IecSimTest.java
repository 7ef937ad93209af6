package emulator.unittest.hardware.io.peripherals.iec;

import emulator.hardware.bits.SharedBit;
import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockHandle;
import emulator.hardware.io.Via6522;
import emulator.hardware.io.peripherals.SerialPort;
import emulator.hardware.io.peripherals.iec.IecSim;
import emulator.hardware.nmos6502.Cpu6502;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Observer;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

/**
 * LOAD from the disk device, played by the computer on the serial port of the two VIAs. The test
 * is the clock of the IEC thread: the two threads take turns, one step of the IEC thread for each
 * tick of the computer.
 */
public class IecSimTest implements Clock, ClockHandle {

	// the lines as bits of VIA1 port A (ATN out, CLK and DATA in)
	private static final int ATN = 0x80, CLK = 0x01, DATA = 0x02;

	// 1 while the IEC thread makes its step, 0 while the computer makes its own, 2 at the end
	private volatile int turn = -1;
	private long ticks = 0;
	private Via6522 via1 = new Via6522();
	private Via6522 via2 = new Via6522();
	private IecSim sim;
	private int lines = 0;
	// ticks from the handshake of the last ATN byte to the release of ATN
	private int atn_hold = 100;
	// received bytes after which the device registry changes, -1 for none
	private int change_after = -1;

	public ClockHandle acquireHandle() { return this; }
	public void releaseHandle(ClockHandle handle) {}
	public void addClockSpeedObserver(Observer observer) {}
	public void tick(int x) { tick(); }
	public long getTicks() { return ticks; }
	public void tick() {
		turn = 0;
		while (turn != 1) {
			if (turn == 2)
				LockSupport.park();
			Thread.yield();
		}
	}

	@Test
	public void testLoad() throws Exception {
		File file = new File("iectest.prg");
		byte[] program = { 0x01, 0x10, 0x0b, 0x10, 0x0a, 0x00, (byte) 0x99, 0x22, 0x48, 0x22, 0x00, 0x00, 0x00 };
		Files.write(file.toPath(), program);
		try {
			via1.attach(null, new SharedBit());
			via2.attach(null, new SharedBit());
			via1.writeDDRA(ATN);
			SerialPort port = new SerialPort();
			port.attachToVia(via2, via1);
			sim = new IecSim(new Cpu6502());
			sim.attach(this, port);
			sim.setDaemon(true);
			sim.start();
			await();

			assertArrayEquals(program, load("IECTEST"));
			String listing = new String(load("$"), StandardCharsets.ISO_8859_1);
			assertTrue(listing, listing.startsWith("\u0001\u0004") && listing.contains("\"IECTEST.PRG\""));
			assertTrue(listing, listing.endsWith("BLOCKS FREE.\u0000\u0000\u0000"));
			assertEquals(0, load("NOSUCHFILE").length);
			// ATN released before the device takes the secondary address: the name is still opened.
			atn_hold = 30;
			assertArrayEquals(program, load("IECTEST"));
			// The change drops the talking device; the byte it has on the bus is the last.
			change_after = 1;
			assertArrayEquals(new byte[] { 0x01, 0x10 }, load("IECTEST"));
		} finally {
			turn = 2;
			file.delete();
		}
	}

	/**
	 * LISTEN 8, OPEN 0, the name, UNLISTEN; TALK 8, DATA 0, the bytes up to EOI, UNTALK.
	 */
	private byte[] load(String name) {
		command(0x28, 0xf0);
		for (int i = 0; i < name.length(); i++)
			send(name.charAt(i), i == name.length() - 1);
		command(0x3f);
		pull(0);
		command(0x48, 0x60);
		// turnaround: the computer holds DATA and lets CLK go; the device takes CLK
		pull(DATA);
		assertTrue(waitFor(CLK, true, 1000));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int data;
		do {
			data = receive();
			if (data >= 0)
				bytes.write(data);
			if (bytes.size() == change_after)
				sim.new DeviceRegistryObserver().update(null, null);
		} while (data >= 0 && data < 0x100);
		command(0x5f);
		pull(0);
		return bytes.toByteArray();
	}

	/**
	 * Sends bytes under ATN, then releases ATN and keeps CLK.
	 */
	private void command(int... bytes) {
		delay(100);
		pull(ATN | CLK);
		assertTrue(waitFor(DATA, true, 1000));
		for (int data : bytes)
			send(data, false);
		delay(atn_hold);
		pull(CLK);
	}

	/**
	 * Sends one byte as talker; with EOI the listener first acknowledges the pause.
	 */
	private void send(int data, boolean eoi) {
		int atn = lines & ATN;
		delay(100);
		pull(atn);
		assertTrue(waitFor(DATA, false, 1000));
		if (eoi) {
			assertTrue(waitFor(DATA, true, 1000));
			assertTrue(waitFor(DATA, false, 1000));
		}
		for (int i = 0; i < 8; i++) {
			int bit = ((data >> i) & 1) != 0 ? 0 : DATA;
			pull(atn | CLK | bit);
			delay(20);
			pull(atn | bit);
			delay(20);
		}
		pull(atn | CLK);
		assertTrue(waitFor(DATA, true, 1000));
	}

	/**
	 * Receives one byte as listener.
	 * 
	 * @return the byte, plus 0x100 with EOI; -1 if the talker sends nothing
	 */
	private int receive() {
		if (!waitFor(CLK, false, 1000))
			return -1;
		pull(0);
		int data = 0;
		if (!waitFor(CLK, true, 200)) {
			data = 0x100;
			pull(DATA);
			delay(60);
			pull(0);
			if (!waitFor(CLK, true, 1000))
				return -1;
		}
		for (int i = 0; i < 8; i++) {
			assertTrue(waitFor(CLK, false, 1000));
			data |= isPulled(DATA) ? 0 : 1 << i;
			assertTrue(waitFor(CLK, true, 1000));
		}
		pull(DATA);
		return data;
	}

	/**
	 * Pulls the given lines and releases the others: ATN on VIA1 PA7, CLK on VIA2 CA2, DATA on
	 * VIA2 CB2 (PCR output high pulls the line).
	 */
	private void pull(int pulled) {
		lines = pulled;
		via1.writeORA(pulled & ATN);
		via2.writePCR(((pulled & CLK) != 0 ? 0x0e : 0x0c) | ((pulled & DATA) != 0 ? 0xe0 : 0xc0));
	}

	private boolean isPulled(int line) {
		return (via1.readORA2() & line) == 0;
	}

	private boolean waitFor(int line, boolean pulled, int timeout) {
		for (int i = 0; i < timeout; i++) {
			if (isPulled(line) == pulled)
				return true;
			step();
		}
		return false;
	}

	private void delay(int n) {
		for (int i = 0; i < n; i++)
			step();
	}

	private void step() {
		via1.runTick();
		via2.runTick();
		turn = 1;
		await();
		ticks++;
	}

	/**
	 * Waits until the IEC thread hands the turn back.
	 */
	private void await() {
		while (turn != 0) {
			assertTrue("IEC thread ended", sim.isAlive());
			Thread.yield();
		}
	}
}
