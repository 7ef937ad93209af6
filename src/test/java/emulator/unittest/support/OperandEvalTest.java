/*
 * Checks the detail text that each addressing-mode evaluator builds from a MemoryPtr and a
 * CpuState. Each evaluator reads the same 64 KiB pattern at three pointer positions, and 0xffff is
 * one of them so that reads wrap round to address 0. The expected strings show operand bytes taken
 * after the pointer position, low byte first, then any index register added. Most modes then show
 * the byte at the resulting address after the final arrow.
 */
package emulator.unittest.support;

import static org.junit.Assert.assertEquals;

import emulator.support.AbsoluteOperandEval;
import emulator.support.AbsoluteXOperandEval;
import emulator.support.AbsoluteYOperandEval;
import emulator.support.CpuState;
import emulator.support.DisplacementOperandEval;
import emulator.support.ImmediateAddressOperandEval;
import emulator.support.IndirectAddressOperandEval;
import emulator.support.IndirectXOperandEval;
import emulator.support.IndirectYOperandEval;
import emulator.support.ZeroPageOperandEval;
import emulator.support.ZeroPageXOperandEval;
import emulator.support.ZeroPageYOperandEval;
import emulator.util.MemoryPtr;

import org.junit.Before;
import org.junit.Test;

public class OperandEvalTest {
    private byte[] memory;
    private CpuState cpu_state;

    @Before
    public void setUp() throws Exception {
        // Each byte holds the low eight bits of its own address, so the byte at $0215 is $15 and
        // every expected value below can be worked out by hand.
        memory = new byte[0x10000];
        for (int i = 0; i < memory.length; i++) {
            memory[i] = (byte) (i & 0xff);
        }

        cpu_state = new CpuState();
        cpu_state.setValue("A", 0x0a);
        cpu_state.setValue("X", 0x14);
        cpu_state.setValue("Y", 0x1e);
        cpu_state.setValue("PC", 0x28);
        cpu_state.setValue("SP", 0x32);
        cpu_state.setValue("Flags", 0x60);
    }

    @Test
    public void testAbsoluteOperandGetDetails() {
        // From pointer 0x0000, the bytes at 1 and 2 form $0201, which holds $01. From 0xffff, the
        // bytes at 0x0000 and 0x0001 form $0100.
        assertEquals("($0201) -> $01", new AbsoluteOperandEval(new MemoryPtr(memory, 0x0000)).getDetails(cpu_state));
        assertEquals("($0504) -> $04", new AbsoluteOperandEval(new MemoryPtr(memory, 0x0003)).getDetails(cpu_state));
        assertEquals("($0100) -> $00", new AbsoluteOperandEval(new MemoryPtr(memory, 0xffff)).getDetails(cpu_state));
    }

    @Test
    public void testAbsoluteXOperandGetDetails() {
        // $0201 plus X ($14) gives $0215, which holds $15, and $0504 + $14 gives $0518, which
        // holds $18.
        assertEquals("($0201 + $14) -> $15",
            new AbsoluteXOperandEval(new MemoryPtr(memory, 0x0000)).getDetails(cpu_state));
        assertEquals("($0504 + $14) -> $18",
            new AbsoluteXOperandEval(new MemoryPtr(memory, 0x0003)).getDetails(cpu_state));
        assertEquals("($0100 + $14) -> $14",
            new AbsoluteXOperandEval(new MemoryPtr(memory, 0xffff)).getDetails(cpu_state));
    }

    @Test
    public void testAbsoluteYOperandGetDetails() {
        assertEquals("($0201 + $1E) -> $1F",
            new AbsoluteYOperandEval(new MemoryPtr(memory, 0x0000)).getDetails(cpu_state));
        assertEquals("($0504 + $1E) -> $22",
            new AbsoluteYOperandEval(new MemoryPtr(memory, 0x0003)).getDetails(cpu_state));
        assertEquals("($0100 + $1E) -> $1E",
            new AbsoluteYOperandEval(new MemoryPtr(memory, 0xffff)).getDetails(cpu_state));
    }

    @Test
    public void testDisplacementOperandGetDetails() {
        // The target is the pointer position plus 2 plus the signed displacement, not the PC value
        // stored in cpu_state. At 0, that is 0 + 2 + 1 = $0003. At 0x80 the byte $81 counts as
        // -127, so $82 - 127 = $0003. At 0xffff, $FFFF + 2 wraps to $0001.
        assertEquals("PC + $01 -> $0003", new DisplacementOperandEval(new MemoryPtr(memory, 0x00)).getDetails(cpu_state));
        assertEquals("PC + $81 -> $0003", new DisplacementOperandEval(new MemoryPtr(memory, 0x80)).getDetails(cpu_state));
        assertEquals("PC + $00 -> $0001", new DisplacementOperandEval(new MemoryPtr(memory, 0xffff)).getDetails(cpu_state));
    }

    @Test
    public void testImmediateAddressOperandGetDetails() {
        assertEquals("$0201", new ImmediateAddressOperandEval(new MemoryPtr(memory, 0x0000)).getDetails(cpu_state));
        assertEquals("$0504", new ImmediateAddressOperandEval(new MemoryPtr(memory, 0x0003)).getDetails(cpu_state));
        assertEquals("$0100", new ImmediateAddressOperandEval(new MemoryPtr(memory, 0xffff)).getDetails(cpu_state));
    }

    @Test
    public void testIndirectAddressOperandGetDetails() {
        // The operand address is read again as a pointer. With this memory pattern, the two bytes
        // at $0201 are $01 and $02, so the pointer and its target coincide.
        assertEquals("($0201) -> $0201", new IndirectAddressOperandEval(new MemoryPtr(memory, 0x0000)).getDetails(cpu_state));
        assertEquals("($0504) -> $0504", new IndirectAddressOperandEval(new MemoryPtr(memory, 0x0003)).getDetails(cpu_state));
        assertEquals("($0100) -> $0100", new IndirectAddressOperandEval(new MemoryPtr(memory, 0xffff)).getDetails(cpu_state));
    }

    @Test
    public void testIndirectXOperandGetDetails() {
        // Operand plus X wraps inside the zero page before the pointer is read. $01 + $14 gives
        // $15, and the bytes at $15 and $16 form $1615, which holds $15. At 0xfffe the operand is
        // $FF, and $FF + $14 = $113 becomes $13, pointing to $1413.
        assertEquals("(($01 + $14 -> $15) -> $1615) -> $15", new IndirectXOperandEval(new MemoryPtr(memory, 0x0000)).getDetails(cpu_state));
        assertEquals("(($04 + $14 -> $18) -> $1918) -> $18", new IndirectXOperandEval(new MemoryPtr(memory, 0x0003)).getDetails(cpu_state));
        assertEquals("(($FF + $14 -> $13) -> $1413) -> $13", new IndirectXOperandEval(new MemoryPtr(memory, 0xfffe)).getDetails(cpu_state));
    }

    @Test
    public void testIndirectYOperandGetDetails() {
        // Y is added after the pointer is read: the pointer at $01 is $0201, and adding $1E gives
        // $021F, which holds $1F. At 0xffff the operand byte wraps to address 0.
        assertEquals("(($01) + Y -> $0201 + $1E -> $021F) -> $1F", new IndirectYOperandEval(new MemoryPtr(memory, 0x0000)).getDetails(cpu_state));
        assertEquals("(($04) + Y -> $0504 + $1E -> $0522) -> $22", new IndirectYOperandEval(new MemoryPtr(memory, 0x0003)).getDetails(cpu_state));
        assertEquals("(($00) + Y -> $0100 + $1E -> $011E) -> $1E", new IndirectYOperandEval(new MemoryPtr(memory, 0xffff)).getDetails(cpu_state));
    }

    @Test
    public void testZeroPageOperandGetDetails() {
        assertEquals("($01) -> $01", new ZeroPageOperandEval(new MemoryPtr(memory, 0x0000)).getDetails(cpu_state));
        assertEquals("($04) -> $04", new ZeroPageOperandEval(new MemoryPtr(memory, 0x0003)).getDetails(cpu_state));
        assertEquals("($00) -> $00", new ZeroPageOperandEval(new MemoryPtr(memory, 0xffff)).getDetails(cpu_state));
    }

    @Test
    public void testZeroPageXOperandGetDetails() {
        assertEquals("($01 + $14) -> $15", new ZeroPageXOperandEval(new MemoryPtr(memory, 0x0000)).getDetails(cpu_state));
        // $F4 + $14 = $108 wraps within the zero page to $08, unlike the absolute-indexed forms.
        assertEquals("($F4 + $14) -> $08", new ZeroPageXOperandEval(new MemoryPtr(memory, 0x00f3)).getDetails(cpu_state));
        assertEquals("($00 + $14) -> $14", new ZeroPageXOperandEval(new MemoryPtr(memory, 0xffff)).getDetails(cpu_state));
    }

    @Test
    public void testZeroPageYOperandGetDetails() {
        assertEquals("($01 + $1E) -> $1F", new ZeroPageYOperandEval(new MemoryPtr(memory, 0x0000)).getDetails(cpu_state));
        // Likewise, $F4 + $1E = $112 wraps to $12.
        assertEquals("($F4 + $1E) -> $12", new ZeroPageYOperandEval(new MemoryPtr(memory, 0x00f3)).getDetails(cpu_state));
        assertEquals("($00 + $1E) -> $1E", new ZeroPageYOperandEval(new MemoryPtr(memory, 0xffff)).getDetails(cpu_state));
    }
}
