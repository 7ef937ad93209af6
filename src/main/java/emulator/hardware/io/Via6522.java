/*
 * Emulates a 6522-style interface adapter: sixteen register objects decode bus addresses and call
 * back into the read and write methods here, which update two ports, two timers, a shift-register
 * byte, two control registers and the interrupt flag and enable bytes. runTick advances the chip
 * once per tick: it counts the timers, samples each port's control lines for changes, then
 * recomputes flag bit 7 and drives the IRQ output low while it is set. read, write and runTick are
 * synchronized on the instance, so a tick never interleaves with a bus access. attach must supply
 * the IRQ bit before any tick, and run needs a clock handle from attach or setClock.
 */
package emulator.hardware.io;

import emulator.hardware.HwByte;
import emulator.hardware.bits.SharedBit;
import emulator.hardware.bus.Bus;
import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockHandle;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.io.registers6522.ACR;
import emulator.hardware.io.registers6522.DDRA;
import emulator.hardware.io.registers6522.DDRB;
import emulator.hardware.io.registers6522.IER;
import emulator.hardware.io.registers6522.IFR;
import emulator.hardware.io.registers6522.ORA;
import emulator.hardware.io.registers6522.ORA2;
import emulator.hardware.io.registers6522.ORB;
import emulator.hardware.io.registers6522.PCR;
import emulator.hardware.io.registers6522.SR;
import emulator.hardware.io.registers6522.T1CH;
import emulator.hardware.io.registers6522.T1CL;
import emulator.hardware.io.registers6522.T1LH;
import emulator.hardware.io.registers6522.T1LL;
import emulator.hardware.io.registers6522.T2CH;
import emulator.hardware.io.registers6522.T2CL;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.util.TickWorker;

public class Via6522 extends Thread implements Bus, TickWorker {

    /**
     * Indexed by the low four bits of the bus address, so every address maps to one of the sixteen
     * slots.
     */
    private Register6522[] registers = new Register6522[16];
    private ClockHandle clock = null;
    private SharedBit irq_out;
    private Port6522 portA = new Port6522();
    private Port6522 portB = new Port6522();
    private Counter timer1 = new Counter();
    private Counter timer2 = new Counter();
    /**
     * Bits 0–6 are sources (0 and 1 port A control lines, 2 shift register, 3 and 4 port B control
     * lines, 5 timer 2, 6 timer 1); bit 7 is derived by evaluateInterrupts.
     */
    private HwByte interrupt_flags = new HwByte();
    /**
     * Only bits 0–6 count, because evaluateInterrupts masks with 0x7f.
     */
    private HwByte interrupt_mask = new HwByte();
    /**
     * Sixteen-bit reload values built from separate low-byte and high-byte writes.
     */
    private int timer1_latch = 0;
    private int timer2_latch = 0;
    private int shift_register = 0;
    private AuxiliaryControlRegister aux_control = new AuxiliaryControlRegister();
    private PortControlRegister port_control = new PortControlRegister();
    /**
     * Armed by a high-byte counter write; in one-shot timing a zero count raises the flag only
     * while armed, so one interrupt follows each start.
     */
    private boolean timer1_set = false;
    private boolean timer2_set = false;
    /**
     * Control-line levels from the previous tick, used to detect changes.
     */
    private boolean last_ca1 = false;
    private boolean last_ca2 = false;
    private boolean last_cb1 = false;
    private boolean last_cb2 = false;

    /**
     * Slot order fixes the address map, from ORB at offset 0 to ORA2 at 0x0f.
     */
    public Via6522() {
        registers[0x00] = new ORB();
        registers[0x01] = new ORA();
        registers[0x02] = new DDRB();
        registers[0x03] = new DDRA();
        registers[0x04] = new T1CL();
        registers[0x05] = new T1CH();
        registers[0x06] = new T1LL();
        registers[0x07] = new T1LH();
        registers[0x08] = new T2CL();
        registers[0x09] = new T2CH();
        registers[0x0a] = new SR();
        registers[0x0b] = new ACR();
        registers[0x0c] = new PCR();
        registers[0x0d] = new IFR();
        registers[0x0e] = new IER();
        registers[0x0f] = new ORA2();
    }

    /**
     * A null clock keeps any earlier handle; irq_out is always replaced and must be non-null
     * before runTick, which writes it each tick.
     */
    public void attach(Clock clock, SharedBit irq_out) {
        if (clock != null) {
            this.clock = clock.acquireHandle();
        }
        this.irq_out = irq_out;
    }

    /**
     * run and getTicks need a clock handle again after this.
     */
    public void detach() {
        clock = null;
    }

    /**
     * Loops with no exit condition, calling clock.tick before each runTick.
     */
    @Override
    public void run() {
        while (true) {
            clock.tick();
            runTick();
        }
    }

    /**
     * Flags are combined last, so flags set by timers and ports in this same tick reach bit 7 and
     * the IRQ output at once.
     */
    @Override
    public synchronized void runTick() {
        handleTimer1();
        handleTimer2();
        handlePortA();
        handlePortB();
        evaluateInterrupts();
        // Active low: the output is false while bit 7 is set.
        irq_out.setValue(!interrupt_flags.getBit(7));
    }

    private void handleTimer1() {
        // On zero the counter reloads from the latch at once, so with latch N zero recurs every
        // N+2 ticks (two load-delay ticks, then N decrements); latch 0 gives zero on every tick.
        if (timer1.countDown() == 0) {
            timer1.load(timer1_latch);
            // Timer-1 mode bit 0 (ACR bit 6) selects free-running; mode bit 1 (ACR bit 7) lets the
            // timer drive port B bit 7.
            if ((aux_control.getTimer1Mode() & 1) == 0) {
                if (timer1_set) {
                    interrupt_flags.setBit(6, true);
                    timer1_set = false;
                    if ((aux_control.getTimer1Mode() & 2) != 0) {
                        portB.getOutPortBit(7).setValue(true);
                    }
                }
            } else {
                // Free-running: each expiry sets the flag and, if enabled, inverts port B bit 7.
                interrupt_flags.setBit(6, true);
                if ((aux_control.getTimer1Mode() & 2) != 0) {
                    portB.getOutPortBit(7).toggle();
                }
            }
        }
    }

    private void startTimer1() {
        timer1.load(timer1_latch);
        timer1_set = true;
        // Mode 2 pulls port B bit 7 low at start; handleTimer1 sets it high again on the first
        // expiry.
        if (aux_control.getTimer1Mode() == 2) {
            portB.getOutPortBit(7).setValue(false);
        }
    }

    /**
     * While the ACR timer-2 flag is set the counter is not decremented here and count stays 1, so
     * nothing fires; otherwise it expires once per start like one-shot timer 1.
     */
    private void handleTimer2() {
        int count = 1;
        if (!aux_control.getTimer2Mode()) {
            count = timer2.countDown();
        }
        if (count == 0) {
            timer2.load(timer2_latch);
            if (timer2_set) {
                interrupt_flags.setBit(5, true);
                timer2_set = false;
            }
        }
    }

    private void startTimer2() {
        timer2.load(timer2_latch);
        timer2_set = true;
    }

    private void handlePortA() {
        evaluatePort(portA,
                port_control.getIrq0Mode(),
                port_control.getIrq1Mode(),
                0,
                1,
                last_ca1,
                last_ca2);
        // Levels are stored after evaluatePort and its post, so a level evaluatePort writes itself
        // becomes the stored level and is not seen as a change next tick.
        last_ca1 = portA.getControlBit(0).getValue();
        last_ca2 = portA.getControlBit(1).getValue();
    }

    private void handlePortB() {
        evaluatePort(portB,
                port_control.getIrq3Mode(),
                port_control.getIrq4Mode(),
                3, 4,
                last_cb1,
                last_cb2);
        last_cb1 = portB.getControlBit(0).getValue();
        last_cb2 = portB.getControlBit(1).getValue();
    }

    private void evaluatePort(Port6522 port,
            int irq0_mode,
            boolean irq1_mode,
            int irq0_bit,
            int irq1_bit,
            boolean last_ctrl1,
            boolean last_ctrl2) {
        port.pre();
        boolean ctrl1 = port.getControlBit(0).getValue();
        boolean ctrl2 = port.getControlBit(1).getValue();
        boolean ctrl1_changed = ctrl1 ^ last_ctrl1;
        boolean ctrl2_changed = ctrl2 ^ last_ctrl2;
        if (ctrl1_changed) {
            if (ctrl1 == irq1_mode) {
                interrupt_flags.setBit(irq1_bit, true);
            }
        }
        switch (irq0_mode) {
            case 0:
                if (ctrl2_changed) {
                    if (!ctrl2) {
                        interrupt_flags.setBit(irq0_bit, true);
                    }
                }
                break;
            case 1:
                if (ctrl2_changed) {
                    if (!ctrl2) {
                        interrupt_flags.setBit(irq0_bit, true);
                    }
                }
                break;
            case 2:
                if (ctrl2_changed) {
                    if (ctrl2) {
                        interrupt_flags.setBit(irq0_bit, true);
                    }
                }
                break;
            case 3:
                if (ctrl2_changed) {
                    if (ctrl2) {
                        interrupt_flags.setBit(irq0_bit, true);
                    }
                }
                break;
            case 4:
                if (ctrl1_changed) {
                    if (ctrl1) {
                        if (!ctrl2) {
                            port.getControlBit(1).setValue(true);
                        }
                    }
                }
                break;
            case 5:
                if (!ctrl2_changed) {
                    if (!ctrl2) {
                        port.getControlBit(1).setValue(true);
                    }
                }
                break;
            case 6:
                port.getControlBit(1).setValue(false);
                break;
            case 7:
                port.getControlBit(1).setValue(true);
                break;
        }
        port.post();
    }

    @Override
    public synchronized int read(int address) throws BusWatchException, UnmappedMemoryException {
        return registers[address & 0xf].read(this);
    }

    @Override
    public synchronized void write(int address, int data) throws BusWatchException, UnmappedMemoryException {
        // Data is masked to a byte here, so register methods can OR values into latch halves
        // without spilling.
        registers[address & 0xf].write(this, data & 0xff);
    }

    private void evaluateInterrupts() {
        // Example: flags 0x40 with mask 0x40 set bit 7; with mask 0x20 bit 7 is cleared.
        boolean interrupt_pending = (interrupt_flags.getNumber() & interrupt_mask.getNumber() & 0x7f) > 0;
        interrupt_flags.setBit(7, interrupt_pending);
    }

    /*
     * REGISTER INTERFACE METHODS ******************************************************************
     */
    public int readORB() {
        // Reading or writing ORB clears both port B control-line flags, bits 3 and 4.
        resetPortBInterrupt();
        return portB.readPort();
    }

    public void writeORB(int value) {
        portB.writePort(value);
        resetPortBInterrupt();
    }

    private void resetPortBInterrupt() {
        interrupt_flags.setBit(3, false);
        interrupt_flags.setBit(4, false);
    }

    /**
     * Reading or writing ORA clears port A flags 0 and 1; ORA2 at 0x0f reaches the same port
     * without clearing them.
     */
    public int readORA() {
        resetPortAInterrupt();
        return portA.readPort();
    }

    public void writeORA(int value) {
        portA.writePort(value);
        resetPortAInterrupt();
    }

    private void resetPortAInterrupt() {
        interrupt_flags.setBit(0, false);
        interrupt_flags.setBit(1, false);
    }

    /**
     * The direction register is the port mask: a set bit makes that pin an output for writePort
     * and readPort.
     */
    public int readDDRB() {
        return portB.getPortMask();
    }

    public void writeDDRB(int value) {
        portB.setPortMask(value);
    }

    public int readDDRA() {
        return portA.getPortMask();
    }

    public void writeDDRA(int value) {
        portA.setPortMask(value);
    }

    /**
     * Reading the low counter byte clears timer-1 flag 6; reading the high byte does not.
     */
    public int readT1CL() {
        interrupt_flags.setBit(6, false);
        return timer1.getValue() & 0xff;
    }

    /**
     * Only the latch changes; the counter starts when the high byte is written.
     */
    public void writeT1CL(int value) {
        timer1_latch = (timer1_latch & 0xff00) | value;
    }

    public int readT1CH() {
        return (timer1.getValue() >> 8) & 0xff;
    }

    /**
     * Completing the latch before startTimer1 loads the full new value; e.g. low 0x34 then high
     * 0x12 loads 0x1234, with flag 6 cleared.
     */
    public void writeT1CH(int value) {
        timer1_latch = (timer1_latch & 0xff) | (value << 8);
        interrupt_flags.setBit(6, false);
        startTimer1();
    }

    public int readT1LL() {
        return timer1_latch & 0xff;
    }

    public void writeT1LL(int value) {
        timer1_latch = (timer1_latch & 0xff00) | value;
    }

    public int readT1LH() {
        return (timer1_latch >> 8) & 0xff;
    }

    /**
     * Latch-only writes take effect at the next reload, not at once.
     */
    public void writeT1LH(int value) {
        timer1_latch = (timer1_latch & 0xff) | (value << 8);
    }

    public int readT2CL() {
        interrupt_flags.setBit(5, false);
        return timer2.getValue() & 0xff;
    }

    public void writeT2CL(int value) {
        timer2_latch = (timer2_latch & 0xff00) | value;
    }

    public int readT2CH() {
        return (timer2.getValue() >> 8) & 0xff;
    }

    /**
     * Like timer 1, the high-byte write loads and arms the counter and clears flag 5.
     */
    public void writeT2CH(int value) {
        timer2_latch = (timer2_latch & 0xff) | (value << 8);
        interrupt_flags.setBit(5, false);
        startTimer2();
    }

    /**
     * Both accesses clear flag 2; the byte is stored and returned as is.
     */
    public int readSR() {
        interrupt_flags.setBit(2, false);
        return shift_register;
    }

    public void writeSR(int value) {
        interrupt_flags.setBit(2, false);
        shift_register = value;
    }

    public int readACR() {
        return aux_control.getValue();
    }

    public void writeACR(int value) {
        aux_control.setValue(value);
    }

    public int readPCR() {
        return port_control.getValue();
    }

    public void writePCR(int value) {
        port_control.setValue(value);
    }

    public int readIFR() {
        return (int) interrupt_flags.getNumber();
    }

    /**
     * Each 1 bit in 0–6 clears that flag and bit 7 is recomputed at once, so readIFR agrees
     * immediately; e.g. 0x40 clears only the timer-1 flag.
     */
    public void writeIFR(int value) {
        for (int i = 0; i < 7; i++) {
            if ((value & (1 << i)) != 0) {
                interrupt_flags.setBit(i, false);
            }
        }
        evaluateInterrupts();
    }

    public int readIER() {
        // Bit 7 always reads as 1.
        return (int) interrupt_mask.getNumber() | 0x80;
    }

    /**
     * Bit 7 picks the operation: when set, each 1 bit in 0–6 enables that source, otherwise it
     * disables it; 0 bits are untouched. E.g. 0xC0 enables timer 1, 0x40 disables it.
     */
    public void writeIER(int value) {
        for (int i = 0; i < 7; i++) {
            if ((value & (1 << i)) != 0) {
                interrupt_mask.setBit(i, (value & 0x80) != 0);
            }
        }
    }

    public int readORA2() {
        return portA.readPort();
    }

    public void writeORA2(int value) {
        portA.writePort(value);
    }

    /* member access methods **********************************************************************/
    public Port6522 getPortB() {
        // Returns the live port object, so callers can add listeners or replace its bits.
        return portB;
    }

    public Port6522 getPortA() {
        return portA;
    }

    public int getTimer1Latch() {
        return timer1_latch;
    }

    public int getTimer1Counter() {
        return timer1.getValue();
    }

    public int getTimer1Mode() {
        return aux_control.getTimer1Mode();
    }

    public int getTimer2Latch() {
        return timer2_latch;
    }

    public int getTimer2Counter() {
        return timer2.getValue();
    }

    /**
     * Single-bit modes are reported as 0 or 1, the others as their multi-bit fields; none of these
     * accessors change any flag.
     */
    public int getTimer2Mode() {
        return aux_control.getTimer2Mode() ? 1 : 0;
    }

    public int getShiftRegister() {
        return shift_register;
    }

    public int getShiftMode() {
        return aux_control.getShiftMode();
    }

    public int getCA1Mode() {
        return port_control.getIrq1Mode() ? 1 : 0;
    }

    public int getCA2Mode() {
        return port_control.getIrq0Mode();
    }

    public int getCB1Mode() {
        return port_control.getIrq4Mode() ? 1 : 0;
    }

    public int getCB2Mode() {
        return port_control.getIrq3Mode();
    }

    public long getTicks() {
        // Needs a clock handle from attach or setClock.
        return clock.getTicks();
    }
    
    /**
     * Stores the given handle directly, while attach acquires one from a Clock.
     */
    @Override
    public void setClock(ClockHandle clock){
        this.clock=clock;
    }
}
