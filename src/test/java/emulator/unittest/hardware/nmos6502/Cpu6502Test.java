/*
 * Tests the 6502 CPU's memory access, stack handling and interrupt entry. Most tests run on
 * MockMemory, whose reads return the low byte of the address, so fetched values follow from the
 * program counter alone. The stack tests attach sparse memory instead, so that pushed bytes are
 * kept. The IRQ test starts the CPU as a daemon thread on a full 64K block and advances it one
 * step at a time, waiting for it to halt after each step.
 */
package emulator.unittest.hardware.nmos6502;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.memory.SparseMemory;
import emulator.hardware.nmos6502.Cpu6502;

import static org.junit.Assert.assertEquals;
import org.junit.Before;
import org.junit.Test;

public class Cpu6502Test {
	private Cpu6502 cpu;

	@Before
	public void setUp() {
		cpu = new Cpu6502();
		cpu.attach(new MockMemory(), null);
		cpu.setPC(0);
		cpu.setSP(new HwByte(0x7f));
	}

	@Test
	public void testFetchProgramByte() throws EmulatorException {
		assertEquals(0x00, cpu.fetchProgramByte());
		assertEquals(0x01, cpu.getPC());
	}

	@Test
	public void testFetchProgramWord() throws EmulatorException {
		// The word is little-endian: low byte 0x00 from address 0 and high byte 0x01 from address
		// 1 give 0x0100.
		assertEquals(0x0100, cpu.fetchProgramWord());
		assertEquals(0x0002, cpu.getPC());
	}

	@Test
	public void testReadByte() throws EmulatorException {
		assertEquals(0x00cd, cpu.readByte(0x10cd));
	}

	@Test
	public void testReadWord() throws EmulatorException {
		// Reads 0x10cd and 0x10ce, giving low byte 0xcd and high byte 0xce.
		assertEquals(0xcecd, cpu.readWord(0x10cd));
	}

	@Test
	public void testPushPop() throws EmulatorException {
		cpu.attach(new SparseMemory(), null);
		int target = 0x1234;
		cpu.pushAddress(target, 0);
		assertEquals(target, cpu.popAddress());
	}

	@Test
	public void testLowByteSlotDropsOldSource() throws EmulatorException {
		cpu.attach(new SparseMemory(), null);
		cpu.pushByte(0x55, 1);
		cpu.pushAddress(0x1234, 3);
		cpu.popAddress();
		cpu.popByte();
		// The low byte now lands on the slot that held the old high byte and its source.
		cpu.pushAddress(0x1234, 3);
		assertEquals(1, cpu.getStack().countFrames());
	}

	@Test
	public void testIrqPushesFlagsWithBreakClear() throws EmulatorException {
		MemoryBlock memory = new MemoryBlock(0x10000);
		memory.write(Cpu6502.RESET_VECTOR + 1, 0x10);
		memory.write(0x1000, 0xEA);	// NOP
		// Only the high bytes of the vectors are written and the low bytes stay zero, so reset
		// goes to 0x1000 and the IRQ to 0x2000.
		memory.write(Cpu6502.IRQ_VECTOR + 1, 0x20);
		cpu.attach(memory, null);
		cpu.setDaemon(true);
		cpu.start();
		// Reset, one instruction, then the IRQ, entered with B set and I clear before.
		cpu.step();
		cpu.waitForHalt();
		cpu.step();
		cpu.waitForHalt();
		cpu.setValue("flags", 0x10);
		cpu.getIrqIn().setValue(false);
		cpu.step();
		cpu.waitForHalt();
		assertEquals(0x2000, cpu.getPC());
		// With 6502 push order the flags byte is the last one pushed, so it sits one above SP in
		// page 0x100. A value of 0x00 there means the B bit that was set beforehand was pushed
		// clear.
		assertEquals(0x00, memory.read(0x100 + (int)cpu.getSP().getNumber() + 1));
	}
}
