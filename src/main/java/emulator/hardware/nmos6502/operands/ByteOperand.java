package emulator.hardware.nmos6502.operands;

import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.nmos6502.Cpu6502;
import emulator.hardware.nmos6502.Operand;

/**
 * Base of the operands that address one byte in memory. The subclass works out the effective
 * address in init and sets it; the byte is then read and written at that address.
 */
public abstract class ByteOperand implements Operand {

    private Cpu6502 cpu;
    private HwWord address = new HwWord();

    /** {@inheritDoc} */
    @Override
    public void init(Cpu6502 cpu) throws UnmappedMemoryException, BusWatchException {
        this.cpu = cpu;
    }

    protected void setAddress(HwWord address) {
        this.address = address;
    }

    /**
     * @return the effective address of the operand
     */
    public HwWord getAddress() {
        return address;
    }

    /** {@inheritDoc} */
    @Override
    public HwByte getByte() throws UnmappedMemoryException, BusWatchException {
        return new HwByte(cpu.readByte((int)address.getNumber()));
    }

    /** {@inheritDoc} */
    @Override
    public void setByte(HwByte value) throws UnmappedMemoryException, BusWatchException {
        cpu.writeByte((int)address.getNumber(), (int)value.getNumber());
    }

    /** {@inheritDoc} */
    @Override
    public HwWord getWord() throws OperandException {
        throw new OperandException("getWord() on byte operand called", this);
    }

    /** {@inheritDoc} */
    @Override
    public void setWord(HwWord value) throws OperandException {
        throw new OperandException("setWord() on byte operand called", this);
    }
}
