package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.support.AbsoluteOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * The absolute operand of the form $abcd, representing a word as the absolute address.
 */
public class Absolute extends ByteOperand {

    /** {@inheritDoc} */
    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        super.init(cpu);
        // The fetched word is the effective address itself; no register is added, so there is
        // never a page-crossing cycle.
        setAddress(new HwWord(cpu.fetchProgramWord()));
    }

    /** {@inheritDoc} */
    @Override
    public String getString() {
        return "$" + getAddress();
    }
    
    /** {@inheritDoc} */
    @Override
    public int getByteCount() {
        return 2;
    }

    /**
     * Returns the text representation of the absolute address as symbol or word literal.
     */
    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        // Decodes the word from memory instead of using the init state, so a listing can be built
        // without executing; a known label replaces the hex address.
        return symbols.getLabelOrAddress(mem_ref.getWordOp());
    }

    /**
     * Returns the number of extra cycles for this instruction.
     * 
     * @return Always 2 for the absolute operand.
     */
    @Override
    public int getExtraCycles() {
        return 2;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new AbsoluteOperandEval(mem_ref);
    }
}
