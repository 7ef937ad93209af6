/*
 * Decodes a one-byte zero-page address: init fetches one program byte and stores it, widened to a
 * word, as the operand address kept by ByteOperand.
 */
package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.support.OperandEval;
import emulator.support.ZeroPageOperandEval;
import emulator.util.MemoryPtr;

/**
 * The most basic operand of the 6502: the address is a single byte, pointing to memory within the first 256 bytes of memory.
 */
public class ZeroPage extends ByteOperand {

    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        super.init(cpu);
        // The fetched byte fills only the low half of the word, so byte $80 gives address $0080.
        setAddress(new HwWord(cpu.fetchProgramByte()));
    }
    
    /** {@inheritDoc} */
    @Override
    public String getString() {
        // The address is narrowed back to a byte for display, matching the single byte in the
        // instruction.
        return "$" + new HwByte(getAddress().getNumber());
    }
    
    /** {@inheritDoc} */
    @Override
    public int getByteCount() {
        return 1;
    }
    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        return symbols.getLabelOrAddress(mem_ref.getByteOp());
    }

    @Override
    public int getExtraCycles() {
        // One extra cycle, against two for Absolute and ZeroPageX.
        return 1;
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new ZeroPageOperandEval(mem_ref);
    }
}
