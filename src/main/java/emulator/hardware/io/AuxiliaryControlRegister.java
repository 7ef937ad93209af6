/*
 * Holds one byte and splits it into fields by bit position: bits 0 and 1 are single port flags,
 * bits 2–4 a three-bit shift mode, bit 5 a timer-2 flag, and bits 6–7 a two-bit timer-1 mode.
 */
package emulator.hardware.io;

import emulator.hardware.HwByte;

public class AuxiliaryControlRegister {

    private HwByte value = new HwByte(0);

    public void setValue(int value) {
        this.value.setNumber(value);
    }

    public int getValue() {
        return (int) value.getNumber();
    }

    public boolean getPortAMode() {
        return value.getBit(0);
    }

    public boolean getPortBMode() {
        return value.getBit(1);
    }

    public int getShiftMode() {
        return ((int) value.getNumber() >> 2) & 0x07;
    }

    public boolean getTimer2Mode() {
        return value.getBit(5);
    }

    public int getTimer1Mode() {
        return ((int) value.getNumber() >> 6) & 0x03;
    }
}
