/*
 * Partly emulates a 16-register peripheral chip. Registers are selected by the low four bits of
 * the address. Two interval timers count board ticks and raise interrupt flags, and an output line
 * is driven low whenever an enabled flag is set. Most writes simply store the byte; timer
 * high-byte writes load a latch from the matching low byte and, for T1CH and T2CH, start the
 * timer. Writes to IER and IFR set, clear or acknowledge bits and re-evaluate the line. Reads
 * return stored values, and reading T1CL or T2CL clears that timer's flag.
 */
package emulator.small;

import emulator.hardware.bits.SharedBit;

// there is much NOT set up here...
public class ViaStub
{

  static final int ORB = 0;
  static final int ORA = 1;
  static final int DDRB = 2;
  static final int DDRA = 3;
  static final int T1CL = 4;
  static final int T1CH = 5;
  static final int T1LL = 6;
  static final int T1LH = 7;
  static final int T2CL = 8;
  static final int T2CH = 9;
  static final int SR = 10;
  static final int ACR = 11;
  static final int PCR = 12;
  static final int IFR = 13;
  static final int IER = 14;
  static final int ORA2 = 15;
  private SharedBit irq_out;
  /**
   * Timer 1 raises flag bit 6 and timer 2 bit 5, the same flags that reads of T1CL and T2CL clear.
   */
  private Timer timer1 = new Timer(6);
  private Timer timer2 = new Timer(5);
  int[] registers = new int[16];

  /**
   * Must be called before any interrupt change, since checkInterrupts drives this line; the line
   * starts inactive (true).
   */
  void setIrqOut(SharedBit irq_out)
  {
    this.irq_out = irq_out;
    this.irq_out.setValue(true);
  }

  private void setInterrupt(int index)
  {
    registers[IFR] |= (1 << index);
    checkInterrupts();
  }

  private void clearInterrupt(int index)
  {
    registers[IFR] &= ~(1 << index);
    checkInterrupts();
  }

  private void checkInterrupts()
  {
    // Bit 7 of IFR sums up the pending enabled flags: IFR 0x40 with IER 0x40 gives IFR 0xC0 and
    // pulls the line to false, its active state.
    if ((registers[IFR] & registers[IER] & 0x7F) != 0)
    {
      registers[IFR] |= 0x80;
      irq_out.setValue(false);
    }
    else
    {
      registers[IFR] &= 0x7F;
      irq_out.setValue(true);
    }
  }

  public void writeRegister(int reg, int data)
  {
    int byte_reg = reg & 0x0F;
    int data_byte = data & 0xFF;

    switch (byte_reg)
    {
      case T1CH:
        // The latch uses the low byte written earlier: T1CL 0x34 followed by 0x12 here gives
        // 0x1234, which is 4660 ticks.
        timer1.setTimerLatch(registers[T1CL] + (data_byte << 8));
        timer1.startTimer();
        break;
      case T1LH:
        // Reloads the latch without restarting, so the new period applies after the next firing.
        timer1.setTimerLatch(registers[T1LL] + (data_byte << 8));
        break;
      case T2CH:
        timer2.setTimerLatch(registers[T2CL] + (data_byte << 8));
        timer2.startTimer();
        break;
      case IER:
        // Bit 7 chooses between setting and clearing: with IER 0x20, writing 0xC0 gives 0x60, and
        // then writing 0x40 gives 0x20.
        if ((data_byte & 0x80) != 0)
        {
          data_byte = (data & 0x7F) | registers[IER];
        }
        else
        {
          data_byte = registers[IER] & ~data;
        }
        break;
      case IFR:
        // A one bit acknowledges that flag.
        data_byte = registers[IFR] & ~data_byte;
        break;
    }
    // Every register other than IER and IFR stores the written byte as given.
    registers[byte_reg] = data_byte;
    // A change of the enabled or the set flags is passed on to the interrupt line.
    if (byte_reg == IER || byte_reg == IFR)
    {
      checkInterrupts();
    }
  }

  public int readRegister(int reg)
  {
    int byte_reg = reg & 0x0F;

    switch (byte_reg)
    {
      case T1CL:
        clearInterrupt(6);
        break;
      case T2CL:
        clearInterrupt(5);
        break;
    }

    // Timer registers return the last byte written, not a running count.
    return registers[byte_reg];
  }

  public void handleClock(long tick_cnt)
  {
    timer1.handleClock(tick_cnt);
    timer2.handleClock(tick_cnt);
  }

  public class Timer
  {

    private boolean is_running;
    private long trigger_ticks;
    private long timer_latch;
    private long last_clock;
    private int irq_index;

    /**
     * A timer stays stopped until a write to its high counter byte starts it.
     */
    Timer(int index)
    {
      stopTimer();
      this.irq_index = index;
    }

    public void handleClock(long tick_cnt)
    {
      if (is_running)
      {
        // At most one period is added per call, so the next trigger is measured from the previous
        // trigger, not from the current tick.
        if (tick_cnt >= trigger_ticks)
        {
          trigger_ticks += timer_latch;
          fire();
        }
      }
      last_clock = tick_cnt;
    }

    private void fire()
    {
      setInterrupt(irq_index);
    }

    public void startTimer()
    {
      // Counting starts from the last tick seen: with last_clock 1000 and latch 4660 the timer
      // fires at 5660, then at 10320, and so on.
      trigger_ticks = last_clock + timer_latch;
      is_running = true;
      clearInterrupt(irq_index);
    }

    public void stopTimer()
    {
      is_running = false;
    }

    public void setTimerLatch(long latch)
    {
      timer_latch = latch;
    }
  }
}
