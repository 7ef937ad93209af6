package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.support.IndirectAddressOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * Represent an operand of the form ($abcd), being the 16-bit contents of the absolute address.
 */
public class IndirectAddress extends ImmediateAddress {
    
    private int pointer;

    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        // The pointer is kept for display and addr gets the word it points to. For example,
        // pointer $12FF reads its low byte from $12FF and its high byte from $1200, not $1300.
        pointer = cpu.fetchProgramWord();
        // A pointer at the end of a page takes its high byte from the start of the same page
        if ((pointer & 0xFF) == 0xFF) 
            addr = new HwWord(cpu.readByte(pointer) + (cpu.readByte(pointer-0xFF) << 8));
        else
            addr = new HwWord(cpu.readWord(pointer));
    }

    /** {@inheritDoc} */
    @Override
    public String getString() {
        // Shows the pointer and, after the semicolon, the resolved target.
        return "($" + new HwWord(pointer) + ")   ; $" + addr;
    }

    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        return "(" + symbols.getLabelOrAddress(mem_ref.getWordOp()) + ")";
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new IndirectAddressOperandEval(mem_ref);
    }
}
