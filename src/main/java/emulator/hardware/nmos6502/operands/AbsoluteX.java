package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.support.AbsoluteXOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * The absolute,X operand of the form $abcd, representing a
 * word that is added to the X register to form the actual absolute address.
 */
public class AbsoluteX extends ByteOperand {
    /**
     * When false, getExtraCycles always returns 2, even when indexing crosses a page.
     */
    private boolean add_cycles_on_crossing = true;
    private HwWord abs_addr = new HwWord();

    /** {@inheritDoc} */
    public AbsoluteX() {}
    
    /**
     * {@inheritDoc}
     * @param add_cycles_on_crossing
     *      If false, a page crossing will not lead to additional cycles.
     *      To be used for generally faster instructions.
     */
    public AbsoluteX(boolean add_cycles_on_crossing) {
        this.add_cycles_on_crossing = add_cycles_on_crossing;
    }

    /** {@inheritDoc} */
    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        super.init(cpu);
        // The unindexed base is copied before add() changes addr in place; getString and the
        // page-crossing test both need the base.
        final HwWord addr = new HwWord(cpu.fetchProgramWord());
        abs_addr.setNumber(addr.getNumber());
        addr.add(cpu.getX());
        setAddress(addr);
    }

    /** {@inheritDoc} */
    @Override
    public String getString() {
        return "$" + abs_addr + ",X";
    }
    
    /** {@inheritDoc} */
    @Override
    public int getByteCount() {
        return 2;
    }

    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        return symbols.getLabelOrAddress(mem_ref.getWordOp()) + ",X";
    }

    /**
     * Returns the number of extra cycles for this instruction.
     * 
     * @return 3 if a page crossing occurs AND add_cycles_on_crossing is true. 2 otherwise.
     */
    @Override
    public int getExtraCycles() {
        // A page is crossed when the high bytes differ, e.g. base $12F0 with X=$20 gives $1310, so
        // 3; with X=$0F it gives $12FF and stays 2.
        return (add_cycles_on_crossing && !abs_addr.hi().equals(getAddress().hi())) ? 3 : 2;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new AbsoluteXOperandEval(mem_ref);
    }
}
