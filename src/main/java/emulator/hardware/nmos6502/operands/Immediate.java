/*
 * Supplies an instruction's literal byte operand: init pulls the next program byte from the CPU,
 * getByte hands that value back, and every write or word access throws OperandException, since the
 * value lives in the instruction stream rather than at an address.
 */
package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.support.NullOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * Represents a memory operand of the form #$ab, i.e. it is simply a byte, no added address.
 */
public class Immediate implements Operand {

    /**
     * Null until init runs, so getByte and getString must only be called after init.
     */
    HwByte operand;

    /** {@inheritDoc} */
    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        operand = new HwByte(cpu.fetchProgramByte());
    }

    /** {@inheritDoc} */
    @Override
    public HwByte getByte() {
        return operand;
    }

    /** {@inheritDoc} */
    @Override
    public HwWord getWord() throws OperandException {
        // Word reads throw because only one byte follows the opcode.
        throw new OperandException("getWord() on immediate operand called", this);
    }

    /** {@inheritDoc} */
    @Override
    public void setByte(HwByte data) throws OperandException {
        throw new OperandException("setByte() on immediate operand called", this);
    }

    /** {@inheritDoc} */
    @Override
    public void setWord(HwWord data) throws OperandException {
        throw new OperandException("setWord() on immediate operand called", this);
    }
    
    /** {@inheritDoc} */
    @Override
    public String getString() {
        return "#$"+operand;
    }

    /**
     * Returns the length of the operand.
     * 
     * @return Always 1 for the immediate operand.
     */
    @Override
    public int getByteCount() {
        return 1;
    }

    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        // Disassembly takes the byte straight from the memory pointer and ignores the symbol
        // table, so a literal is never shown as a label.
        return "#$"+new HwByte(mem_ref.getByteOp());
    }

    @Override
    public int getExtraCycles() {
        return 0;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        // No address is involved, so a NullOperandEval is returned.
        return new NullOperandEval();
    }
}
