package emulator.hardware.nmos6502.operands;

import emulator.assembler.SymbolTable;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;
import emulator.support.DisplacementOperandEval;
import emulator.support.OperandEval;
import emulator.util.MemoryPtr;

/**
 * The 6502 has no LOOPx instruction. Instead, it utilizes 8 branching instructions that look at the condition-bit of the status register
 * to determine whether the jump will be made. Only the current flag setting determines whether the jump will be
 * executed, not any current or previous operation results.
 */
public class Displacement implements Operand {

    private int condition_bit = 0;
    private boolean target;
    
    private boolean will_branch;
    private int displacement;
    private int pc;
    
    /**
     * Sets the operand is a relative jump displacement.
     * The instruction will only be executed, if target equals the condition bit in the flags register.
     * 
     * @param condition_bit The bit number to look at as in {@link emulator.hardware.nmos6502.Flags6502}
     * @param target The value the bit must equal to in order to execute the instruction
     */
    public Displacement(int condition_bit, boolean target) {
        this.condition_bit = condition_bit;
        this.target = target;
    }
    
    /** {@inheritDoc} */
    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        // The raw byte is kept unsigned (0..255); the sign is applied only in getJumpTarget.
        displacement = cpu.fetchProgramByte();
        // Read after the displacement byte has been fetched, so targets are relative to the
        // address following the operand.
        pc = cpu.getPC();
        // Flags are sampled once here; later flag changes do not alter the decision or the cycle
        // count.
        will_branch = cpu.getFlags().getBit(condition_bit) == target;
    }
    
    /** {@inheritDoc} */
    @Override
    public HwByte getByte() throws OperandException, UnmappedMemoryException {
        // Returns the unsigned displacement, not the signed offset.
        return new HwByte(displacement);
    }
    
    /** {@inheritDoc} */
    @Override
    public String getString() {
        return "$" + getJumpTarget().toString();
    }

    /**
     * 
     * @return The target address for the branch. Calculated from the program counter after the operand.
     */
    public HwWord getJumpTarget() {
        int jumprel = displacement;
        //Change sign if above 127
        if (jumprel > 0x7f) {
            // Example: $FE becomes -2, so with pc $1002 the target is $1000; $05 stays +5.
            jumprel -= 0x100;
        }
        HwWord pc_n = new HwWord(pc);
        pc_n.inc(jumprel);
        return pc_n;
    }

    /** {@inheritDoc} */
    @Override
    public HwWord getWord() throws OperandException {
        throw new OperandException("getWord() on displacement called", this);
    }

    /** {@inheritDoc} */
    @Override
    public void setByte(HwByte data) throws OperandException {
        throw new OperandException("setByte() on displacement called", this);

    }

    /** {@inheritDoc} */
    @Override
    public void setWord(HwWord data) throws OperandException {
        throw new OperandException("setWord() on displacement called", this);
    }

    /**
     * Returns the length of the operand.
     * 
     * @return Always 1 for the displacement operand.
     */
    @Override
    public int getByteCount() {
        return 1;
    }

    @Override
    public String getString(MemoryPtr mem_ref, SymbolTable symbols) {
        // Decodes the offset from memory and names the target with a generated jump label.
        return symbols.createJumpLabel(mem_ref.getRelativeOp());
    }
    
    /**
     * If the flag bit compared to the target result is positive, 1 extra cycle is added. Additionally if a page
     * crossing is involved yet another cycle is added, so a branch instruction may take from 2 to 4 cycles.
     * 
     * @return 
     *          The number of additional cycles for this instruction.
     */
    @Override
    public int getExtraCycles() {
        int cycles = 0;
        if (will_branch) {
            cycles++; //One more for successful jump
            int address = (int)getJumpTarget().getNumber();
            // One more cycle when the target lies in another 256-byte page than pc, e.g. pc $10FE
            // with +4 gives $1102.
            if (((address ^ pc) & 0xFF00) != 0) cycles++;
        }
        return cycles; //Max 2 extra cycles for conditional jump instruction
    }

    @Override
    public OperandEval getEvaluator(MemoryPtr mem_ref) {
        return new DisplacementOperandEval(mem_ref);
    }
}
