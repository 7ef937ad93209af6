/*
 * Checks the disassembly line the 6502 CPU prints for the instruction at its program counter. Each
 * test passes one to three opcode bytes to checkPrintOpcode. That method places the bytes at
 * 0x1000 in sparse memory and prints the next opcode into a string buffer. It then compares the
 * output with the bytes as hex padded to three columns, a blank, and the expected text. It also
 * checks that printing leaves the program counter at 0x1000.
 */
package emulator.unittest.hardware.nmos6502;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.memory.SparseMemory;
import emulator.hardware.nmos6502.Cpu6502;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class Cpu6502PrintOpcodeTest {

	@Test
	public void testLDX_Immediate() {
		int[] sequence = { 0xa2, 0xff };
		checkPrintOpcode(sequence, "LDX #$FF");
	}

	@Test
	public void testSEI() {
		int[] sequence = { 0x78 };
		checkPrintOpcode(sequence, "SEI ");
	}

	@Test
	public void testTXS() {
		int[] sequence = { 0x9a };
		checkPrintOpcode(sequence, "TXS ");
	}

	@Test
	public void testCLD() {
		int[] sequence = { 0xd8 };
		checkPrintOpcode(sequence, "CLD ");
	}

	@Test
	public void testJSR() {
		int[] sequence = { 0x20, 0x3f, 0xfd };
		// The operand bytes are little-endian, so 0x3f followed by 0xfd prints as $FD3F.
		checkPrintOpcode(sequence, "JSR $FD3F");
	}

	@Test
	public void testLDA_AbsoluteX() {
		int[] sequence = { 0xbd, 0xfe, 0xaf };
		checkPrintOpcode(sequence, "LDA $AFFE,X");
	}

	@Test
	public void testSTA_ZeroPageX() {
		int[] sequence = { 0x95, 0xfe };
		checkPrintOpcode(sequence, "STA $FE,X");
		// A zero operand still prints with two digits, $00.
		sequence[1] = 0x00;
		checkPrintOpcode(sequence, "STA $00,X");
	}

	@Test
	public void testBNE() {
		int[] sequence = { 0xd0, 0xf5 };
		// The branch target is the address after the two-byte instruction plus the signed offset:
		// 0xf5 is -11, and 0x1002 - 11 = 0x0FF7.
		checkPrintOpcode(sequence, "BNE $0FF7");
	}

	@Test
	public void testSTA_ZeroPage() {
		int[] sequence = { 0x85, 0xfe };
		checkPrintOpcode(sequence, "STA $FE");
	}

	@Test
	public void testSTA_IndirectX() {
		int[] sequence = { 0x81, 0xc1 };
		checkPrintOpcode(sequence, "STA ($C1,X)");
	}

	@Test
	public void testSTA_IndirectY() {
		int[] sequence = { 0x91, 0xc1 };
		checkPrintOpcode(sequence, "STA ($C1),Y");
	}

	private void checkPrintOpcode(int[] sequence, String expected_result) {
		SparseMemory memory = new SparseMemory();
		for (int i = 0; i < sequence.length; ++i)
			memory.write(0x1000 + i, sequence[i]);

		Cpu6502 cpu = new Cpu6502();
		cpu.attach(memory, null);
		cpu.setPC(0x1000);
		cpu.setAccu(new HwByte(0x12));
		cpu.setX(new HwByte(0x3f));
		cpu.setY(new HwByte(0x9a));

		ByteArrayOutputStream out_buf = new ByteArrayOutputStream();
		cpu.printNextOpcode(new PrintStream(out_buf));

		String prefix = "";
		// Missing bytes are padded with three spaces, so the prefix is as wide as it is for a
		// three-byte instruction.
		for (int i = 0; i < 3; ++i) {
			if (i < sequence.length)
				prefix += new HwByte(sequence[i]) + " ";
			else
				prefix += "   ";
		}
		assertEquals(new HwWord(0x1000), cpu.getPC());
		assertEquals(prefix + " " + expected_result + System.lineSeparator(), out_buf.toString());
	}
}
