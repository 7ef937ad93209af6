/*
 * Stands in for instructions without an operand: init reads nothing from the program, the operand
 * occupies zero bytes and adds no cycles, both renderings are empty, and every byte or word read
 * or write throws OperandException.
 */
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
 * Operand placeholder class for instructions that don't need an operand.
 */
public class NoOperand implements Operand {

    /** {@inheritDoc} */
    @Override
    public HwByte getByte() throws OperandException {
        // An instruction that wrongly asks this operand for data gets an exception here instead of
        // a value.
        throw new OperandException("getByte() on no operand called", this);
    }
    
    /** {@inheritDoc} */
    @Override
    public HwWord getWord() throws OperandException {
        throw new OperandException("getWord() on no operand called", this);
    }

    /** {@inheritDoc} */
    @Override
    public void init(Cpu6502 cpu) {
        //Does nothing
    }

    /** {@inheritDoc} */
    @Override
    public void setByte(HwByte data) throws OperandException {
        throw new OperandException("setByte() on no operand called", this);
    }

    /** {@inheritDoc} */
    @Override
    public void setWord(HwWord data) throws OperandException {
        throw new OperandException("setWord() on no operand called", this);
    }

    /** {@inheritDoc} */
    @Override
    public String getString() {
        // Empty text lets the mnemonic print alone.
        return "";
    }

    /**
     * Returns the length of the absent operand.
     * 
     * @return Always 0 for the NoOperand operand.
     */
    @Override
    public int getByteCount() {
        // Zero agrees with init, which fetches no program bytes.
        return 0;
    }

    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        return "";
    }

    @Override
    public int getExtraCycles() {
        return 0;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        // As with Immediate and Accumulator, evaluation yields a NullOperandEval.
        return new NullOperandEval();
    }

}
