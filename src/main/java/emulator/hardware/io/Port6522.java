/*
 * Models an eight-bit port as an output bit array, an input bit array and two control bits, all
 * SharedBit objects that callers may replace to wire ports to other hardware. A direction mask
 * chooses per bit whether a read takes the output or the input bit, and writes change only the
 * output bits the mask selects. Registered listeners are notified through pre and post, which the
 * owning Via6522 calls around each evaluation of the control lines.
 */
package emulator.hardware.io;

import emulator.hardware.HwNumber;
import emulator.hardware.bits.SharedBit;

import java.util.LinkedList;

public class Port6522 {

    public static final int NUM_PORT_BITS = 8;
    public static final int NUM_CONTROL_BITS = 2;
    private SharedBit[] out_port_bit = new SharedBit[NUM_PORT_BITS];
    private SharedBit[] in_port_bit = new SharedBit[NUM_PORT_BITS];
    private SharedBit[] control_bit = new SharedBit[NUM_CONTROL_BITS];
    private int mask;
    private LinkedList<Port6522Listener> listener_list = new LinkedList<Port6522Listener>();

    /**
     * Every port bit on both sides starts high; the control bits keep the SharedBit default.
     */
    public Port6522() {
        for (int i = 0; i < NUM_PORT_BITS; i++) {
            out_port_bit[i] = new SharedBit();
            out_port_bit[i].setValue(true);
            in_port_bit[i] = new SharedBit();
            in_port_bit[i].setValue(true);
        }
        for (int i = 0; i < NUM_CONTROL_BITS; i++) {
            control_bit[i] = new SharedBit();
        }
    }

    public SharedBit getOutPortBit(int i) {
        return out_port_bit[i];
    }

    public SharedBit getInPortBit(int i) {
        return in_port_bit[i];
    }

    /**
     * The given object is stored by reference, so the caller and this port then read and write the
     * same bit.
     */
    public void setOutPortBit(int index, SharedBit bit) {
        out_port_bit[index] = bit;
    }

    public void setInPortBit(int index, SharedBit bit) {
        in_port_bit[index] = bit;
    }

    public void setControlBit(int index, SharedBit bit) {
        control_bit[index] = bit;
    }

    public SharedBit getControlBit(int i) {
        return control_bit[i];
    }

    public void setPortMask(int mask) {
        this.mask = mask;
    }

    public int getPortMask() {
        return mask;
    }

    public void writePort(int value) {
        HwNumber hw_mask = HwNumber.create(mask);
        HwNumber hw_value = HwNumber.create(value);
        // Output bits whose mask bit is clear keep their previous value.
        for (int i = 0; i < NUM_PORT_BITS; i++) {
            if (hw_mask.getBit(i)) {
                out_port_bit[i].setValue(hw_value.getBit(i));
            }
        }
    }

    /**
     * A set mask bit takes the output value, a clear one the input value; e.g. mask 0x0F, inputs
     * 0xAA and outputs 0x55 read as 0xA0 | 0x05 = 0xA5.
     */
    public int readPort() {
        return SharedBit.getBits(in_port_bit) & ~mask | SharedBit.getBits(out_port_bit) & mask;
    }

    public void pre() {
        for (Port6522Listener l : listener_list) {
            l.handlePre(this);
        }
    }

    public void post() {
        for (Port6522Listener l : listener_list) {
            l.handlePost(this);
        }
    }

    public void addPortListener(Port6522Listener port_listener) {
        listener_list.add(port_listener);
    }
}
