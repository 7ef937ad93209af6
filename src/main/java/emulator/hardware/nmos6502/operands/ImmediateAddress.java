package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.support.ImmediateAddressOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * The jump target $abcd of JSR and JMP: the word itself is the new program counter.
 */
public class ImmediateAddress implements Operand {

    /**
     * The target address, set by init.
     */
    protected HwWord addr = new HwWord();

    /** {@inheritDoc} */
    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        addr = new HwWord(cpu.fetchProgramWord());
    }

    /** {@inheritDoc} */
    @Override
    public HwWord getWord() {
        return addr;
    }

    /** {@inheritDoc} */
    @Override
    public HwByte getByte() throws OperandException {
        throw new OperandException("getByte() on address operand called", this);
    }

    /** {@inheritDoc} */
    @Override
    public void setByte(HwByte value) throws OperandException {
        throw new OperandException("setByte() on address operand called", this);
    }

    /** {@inheritDoc} */
    @Override
    public void setWord(HwWord value) throws OperandException {
        throw new OperandException("setWord() on address operand called", this);
    }

    /** {@inheritDoc} */
    @Override
    public String getString() {
        return "$" + addr;
    }

    /** {@inheritDoc} */
    @Override
    public int getByteCount() {
        return 2;
    }

    /**
     * Names the target with a jump label, so that the code analysis follows it.
     */
    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        return symbols.createJumpLabel(mem_ref.getWordOp());
    }

    @Override
    public int getExtraCycles() {
        return 1;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new ImmediateAddressOperandEval(mem_ref);
    }
}
