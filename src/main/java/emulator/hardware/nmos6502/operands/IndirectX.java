package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.support.IndirectXOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * Operand of the form ($ab,X), being the pointer to the absolute address calculated by working on the zeropage pointer.
 */
public class IndirectX extends ByteOperand {

    /**
     * Unindexed zero-page byte, kept only for getString.
     */
    HwByte zp_addr = new HwByte();
    
    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        super.init(cpu);
        int full_addr = cpu.fetchProgramByte();
        zp_addr.setNumber(full_addr);
        // + binds tighter than &, so the sum is masked: $F0 plus X=$20 gives $10 and stays in the
        // zero page.
        full_addr = (int) (full_addr + (cpu.getX().getNumber()) & 0xffL);
        // The effective address is the word stored at that zero-page location; a pointer at $FF
        // takes its high byte from $00.
        setAddress(new HwWord(cpu.readByte(full_addr) | cpu.readByte((full_addr + 1) & 0xff) << 8));
    }
    
    /** {@inheritDoc} */
    @Override
    public int getByteCount() {
        return 1;
    }

    /** {@inheritDoc} */
    @Override
    public String getString() {
        return "($" + zp_addr + ",X)";
    }

    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        return "(" + symbols.getLabelOrAddress(mem_ref.getByteOp()) + ",X)";
    }

    @Override
    public int getExtraCycles() {
        // Fixed cost; unlike ($ab),Y there is no page-crossing cycle.
        return 4;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new IndirectXOperandEval(mem_ref);
    }
}
