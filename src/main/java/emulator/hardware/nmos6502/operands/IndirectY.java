package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.support.IndirectYOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * Operand of the form ($ab),Y, being the pointer to the absolute address + Y calculated by working on the zeropage pointer.
 */
public class IndirectY extends ByteOperand {

    /**
     * When false, getExtraCycles always returns 3, even when indexing crosses a page.
     */
    private boolean add_cycles_on_crossing = true;
    private HwWord abs_addr = new HwWord();
    
    /**
     * Null until init.
     */
    private HwByte zp_addr;
    
    /** {@inheritDoc} */
    public IndirectY() {}
    
    /**
     * @param add_cycles_on_crossing
     *      If false, a page crossing will not lead to additional cycles.
     *      To be used for instructions whose cycles do not depend on the index.
     */
    public IndirectY(boolean add_cycles_on_crossing) {
        this.add_cycles_on_crossing = add_cycles_on_crossing;
    }
    
    /** {@inheritDoc} */
    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        super.init(cpu);
        zp_addr = new HwByte(cpu.fetchProgramByte());
        // X is not involved here. The pointer is read at the unindexed zero-page byte, and Y is
        // added to the loaded word afterwards. A pointer at $FF takes its high byte from $00.
        int zp = (int)zp_addr.getNumber();
        abs_addr.setNumber(cpu.readByte(zp) | cpu.readByte((zp + 1) & 0xff) << 8);
        // A copy is indexed so abs_addr keeps the base for the page test.
        HwWord addr = new HwWord(abs_addr.getNumber());
        addr.add(cpu.getY());
        setAddress(addr);
    }
    
    /** {@inheritDoc} */
    @Override
    public int getByteCount() {
        return 1;
    }
   
    /** {@inheritDoc} */
    @Override
    public String getString() {
        return "($" + zp_addr + "),Y";
    }

    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        return "(" + symbols.getLabelOrAddress(mem_ref.getByteOp()) + "),Y";
    }

    @Override
    public int getExtraCycles() {
        // Example: base $12F0 with Y=$20 gives $1310, a different page, so 4 cycles instead of 3.
        return (add_cycles_on_crossing && !abs_addr.hi().equals(getAddress().hi())) ? 4 : 3;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new IndirectYOperandEval(mem_ref);
    }
}
