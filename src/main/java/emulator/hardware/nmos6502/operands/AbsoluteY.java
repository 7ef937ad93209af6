package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.support.AbsoluteYOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * The absolute,Y operand of the form $abcd, representing a
 * word that is added to the Y register to form the actual absolute address.
 */
public class AbsoluteY extends ByteOperand {
    /**
     * When false, getExtraCycles always returns 2, even when indexing crosses a page.
     */
    private boolean add_page_crossing = true;
    private HwWord abs_addr = new HwWord();

    /** {@inheritDoc} */
    public AbsoluteY() {}
    
    /**
     * {@inheritDoc}
     * @param add_page_crossing 
     *      If false, a page crossing will not lead to additional cycles.
     *      this is primarily to be used for instructions that are generally faster.
     */
    public AbsoluteY(boolean add_page_crossing) {
        this.add_page_crossing = add_page_crossing;
    }

    /** {@inheritDoc} */
    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        super.init(cpu);
        // The unindexed base is copied before add() changes addr in place; getString and the
        // page-crossing test both need the base.
        final HwWord addr = new HwWord(cpu.fetchProgramWord());
        abs_addr.setNumber(addr.getNumber());
        addr.add(cpu.getY());
        setAddress(addr);
    }

    /** {@inheritDoc} */
    @Override
    public String getString() {
        return "$" + abs_addr + ",Y";
    }
    
    /** {@inheritDoc} */
    @Override
    public int getByteCount() {
        return 2;
    }

    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        return symbols.getLabelOrAddress(mem_ref.getWordOp()) + ",Y";
    }
    
    /**
     * Returns the number of extra cycles for this instruction.
     * 
     * @return 3 if a page crossing occurs AND add_page_crossing is true. 2 otherwise.
     */
    @Override
    public int getExtraCycles() {
        // A page is crossed when the high bytes differ, e.g. base $12F0 with Y=$20 gives $1310, so
        // 3; with Y=$0F it gives $12FF and stays 2.
        return (add_page_crossing && !abs_addr.hi().equals(getAddress().hi())) ? 3 : 2;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new AbsoluteYOperandEval(mem_ref);
    }
}
