package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.support.NullOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * Operand class for the 6502 accumulator operand.
 */
public class Accumulator implements Operand {

    /**
     * Null until init is called; getByte and setByte depend on it.
     */
    Cpu6502 cpu;
    
    /** {@inheritDoc} */
    @Override
    public HwByte getByte() {
        return cpu.getAccu();
    }

    /** {@inheritDoc} */
    @Override
    public HwWord getWord() throws OperandException {
        // A register operand only has byte access; word access is a usage error reported through
        // the exception.
        throw new OperandException("getWord() on accumulator called", this);
    }
    
    /** {@inheritDoc} */
    @Override
    public void init(Cpu6502 cpu) {
        this.cpu = cpu;
    }

    /** {@inheritDoc} */
    @Override
    public void setByte(HwByte data) {
        // Writes go straight to the register, so the result replaces the accumulator rather than
        // any memory location.
        cpu.setAccu(data);
    }

    /** {@inheritDoc} */
    @Override
    public void setWord(HwWord data) throws OperandException {
        throw new OperandException("setWord() on accumulator called", this);
    }

    /** {@inheritDoc} */
    @Override
    public String getString() {
        return "A";
    }

    /**
     * Returns the length of the operand despite the fact that it doesn't take up a single byte in memory.
     * 
     * @return Always 0 for the accumulator operand.
     */
    @Override
    public int getByteCount() {
        return 0; //returning zero because accumulator does not take up memory
    }

    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        return "A"; //No label possible
    }

    @Override
    public int getExtraCycles() {
        // The operation works on the register, so no memory access cycles are added.
        return 0;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new NullOperandEval();
    }
}
