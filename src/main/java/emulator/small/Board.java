/*
 * Models a small machine board. A CPU bus maps addresses either to a shared MemoryBlock or to one
 * of two ViaStub register sets. A CPU clock hands out handles that count ticks and drive both
 * stubs' timers. The memory must be set and setIrqLines called before use, because the bus writes
 * into the memory and the stubs drive those lines when their interrupt state changes. getBus and
 * getCpuClock return new objects on each call, but all of them share this board's memory, stubs
 * and tick scales.
 */
package emulator.small;

import emulator.hardware.bits.SharedBit;
import emulator.hardware.bus.Bus;
import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockHandle;
import emulator.hardware.clock.TickScales;
import emulator.hardware.debug.BusWatchException;
import emulator.hardware.memory.MemoryBlock;
import emulator.hardware.memory.UnmappedMemoryException;
import emulator.hardware.video.test.NullClock;

import java.util.Observer;

public class Board
{
  MemoryBlock memory;
  
  TickScales clock_scales = new TickScales();

  ViaStub via1 = new ViaStub();
  ViaStub via2 = new ViaStub();

  public Board()
  {
  }

  /**
   * via1 drives the nmi line and via2 the irq line; each line is set inactive (true) when
   * attached.
   */
  public void setIrqLines(SharedBit nmi_out, SharedBit irq_out)
  {
    via1.setIrqOut(nmi_out);
    via2.setIrqOut(irq_out);
  }

  public MemoryBlock getMemory()
  {
    return memory;
  }

  public void setMemory(MemoryBlock memory)
  {
    this.memory = memory;
  }

  /**
   * tick_cnt is the running total of the handle that ticked, not a delta.
   */
  public void handleClock(long tick_cnt)
  {
    via1.handleClock(tick_cnt);
    via2.handleClock(tick_cnt);
  }

  // clock generator
  public class CpuClock implements Clock
  {

    public ClockHandle acquireHandle()
    {
      return new CpuClockHandle();
    }

    public void releaseHandle(ClockHandle handle)
    {
    }
    
    public void addClockSpeedObserver(Observer clockSpeedObserver)
    {
      clock_scales.addObserver(clockSpeedObserver);
    }

  }

  public class CpuClockHandle implements ClockHandle
  {

    long tick_cnt = 0;
    
    /**
     * Each new handle starts its own count at 0 and re-initialises the shared scales.
     */
    CpuClockHandle()
    {
      clock_scales.init();
    }

    public void tick()
    {
      tick(1);
    }

    public void tick(int ticks)
    {
      tick_cnt += ticks;
      // The scales are measured with the cumulative count before the stubs run.
      clock_scales.measureTicks(tick_cnt);
      handleClock(tick_cnt);
    }
    
    public long getTicks()
    {
      return tick_cnt;
    }


  }

  public Bus getBus()
  {
    return new BoardBus();
  }

  public Clock getCpuClock()
  {
    return new CpuClock();
  }

  public Clock getVicClock()
  {
    return new NullClock();
  }

  public class BoardBus implements Bus
  {

    public void write(int addr, int data)
            throws BusWatchException, UnmappedMemoryException
    {
      // Writes at or above 0xC000 are dropped, and so are writes from 0x2000 to 0x8FFF.
      if (addr >= 0xC000)
      {
        return;
      }
      else if (addr < 0x2000 || (addr >= 0x9000))
      {
        if (addr >= 0x9000 && addr < 0x9400)
        {
          if (addr > 0x900F)
          {
            // Bit 4 is tested first, so 0x9110 and 0x9130 go to via1 and 0x9120 to via2, while
            // 0x9100 and 0x9000–0x900F reach neither.
            if ((addr & 0x10) != 0)
            {
              via1.writeRegister(addr, data);
            }
            else if ((addr & 0x20) != 0)
            {
              via2.writeRegister(addr, data);
            }
          }
        }
        else
        {
          // Reached for addresses below 0x2000 and from 0x9400 to 0xBFFF.
          memory.write(addr, data);
        }

      }

    }

    public int read(int addr)
            throws BusWatchException, UnmappedMemoryException
    {
      // Decoded as in write; an address that selects neither stub falls through to the unmapped
      // value, so 0x9100 reads 0x91.
      if (addr >= 0x9000 && addr < 0x9400)
      {
        if (addr > 0x900F)
        {
          if ((addr & 0x10) != 0)
          {
            return via1.readRegister(addr);
          }
          else if ((addr & 0x20) != 0)
          {
            return via2.readRegister(addr);
          }
        }
      }
      else if (addr < 0x0400 || addr >= 0x1000 && addr < 0x2000 || addr >= 0x8000)
      {
        return memory.read(addr);
      }

      // unmapped: returns the high byte of the address
      return ((addr >> 8) & 0xFF);

    }


  }
}
