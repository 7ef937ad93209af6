package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.support.OperandEval;
import emulator.support.ZeroPageYOperandEval;
import emulator.util.MemoryPtr;

/**
 * The zeropage,y operand of the form $ab,Y, representing a byte that is added
 * to the Y register to form the actual absolute address in the zero page.
 */
public class ZeroPageY extends ByteOperand {
    
    /**
     * Unindexed byte, kept only for getString.
     */
    private HwByte zp_addr = new HwByte();
    
    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        super.init(cpu);
        HwByte addr = new HwByte(cpu.fetchProgramByte());
        zp_addr.setNumber(addr.getNumber());
        // Adding on the byte rather than the word keeps the result in the zero page: $F0 plus
        // Y=$20 gives $10, not $110.
        addr.add(cpu.getY());
        setAddress(new HwWord(addr.getNumber()));
    }

    /** {@inheritDoc} */
    @Override
    public String getString() {
        return "$" + zp_addr + ",Y";
    }
    
    /** {@inheritDoc} */
    @Override
    public int getByteCount() {
        return 1;
    }
    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        return symbols.getLabelOrAddress(mem_ref.getByteOp()) + ",Y";
    }

    @Override
    public int getExtraCycles() {
        // Fixed; the indexed address cannot leave the zero page, so there is no page-crossing
        // cycle.
        return 2;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new ZeroPageYOperandEval(mem_ref);
    }
}
