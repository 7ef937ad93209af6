package emulator.hardware.io.peripherals.iec;

import java.nio.ByteBuffer;

/**
 * A device on the simulated IEC bus. IecSim calls listen/talk when the device is addressed,
 * passes it each ATN byte and each received transfer, and reads the bytes it sends.
 */
public abstract class IecSimDevice {
  protected IecSim iecSim = null;

  public void setIecSim(IecSim iecSim) {
    this.iecSim = iecSim;
  }

  /**
   * @return the next byte to send (0..255), or -1 at the end of the data
   */
  public abstract int read();

  /**
   * @param buffer one ATN byte, the device's own LISTEN or TALK byte included
   */
  public abstract void processCommand(ByteBuffer buffer);

  /**
   * @param buffer the data bytes of one listen transfer, up to the one sent with EOI
   */
  public abstract void processData(ByteBuffer buffer);

  /**
   * Addressed as listener: the bus goes on to receive once ATN is released.
   */
  public void listen() {
    iecSim.initReceive(this);
  }

  public void unlisten() {
  }

  /**
   * Addressed as talker: the bus goes on to send once ATN is released.
   */
  public void talk() {
    iecSim.initSend(this);
  }

  public void untalk() {
  }
}
