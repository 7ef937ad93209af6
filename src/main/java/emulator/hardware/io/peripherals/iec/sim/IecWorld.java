package emulator.hardware.io.peripherals.iec.sim;

import emulator.hardware.io.peripherals.IecPort;

/**
 * The bus as the simulated devices see it: the line conditions read live from the port, the
 * effects that pull or release CLK and DATA, and the state shared by the IEC state machine (data
 * byte, timeout counter in clock ticks, EOI, talking and listening).
 */
public class IecWorld {
  public static final Condition TRUE = () -> true;

  private IecPort port;
  private int data_byte = -1;
  private int timeout = 0;
  private boolean eoi = false;
  private boolean sending = false;
  private boolean receiving = false;

  /*
   * Line conditions: true while the line is active, i.e. pulled low.
   */
  public final Condition ATN = () -> getAtnIn();
  public final Condition nATN = () -> !getAtnIn();
  public final Condition CLK = () -> getClkIn();
  public final Condition nCLK = () -> !getClkIn();
  public final Condition DATA = () -> getDataIn();
  public final Condition nDATA = () -> !getDataIn();

  public final Condition TALK = () -> sending;
  public final Condition nTALK = () -> !sending;
  public final Condition LISTEN = () -> receiving;
  public final Condition nLISTEN = () -> !receiving;
  public final Condition EOI = () -> eoi;
  public final Condition nEOI = () -> !eoi;
  /**
   * Holds from the moment the counter reaches 0 until the next SET_TIMEOUT.
   */
  public final Condition TIMEOUT = () -> timeout == 0;

  public final Effect PULL_CLK = () -> port.setBusClk(false);
  public final Effect RELEASE_CLK = () -> port.setBusClk(true);
  public final Effect PULL_DATA = () -> port.setBusData(false);
  public final Effect RELEASE_DATA = () -> port.setBusData(true);
  public final Effect BEGIN_SEND = () -> sending = true;
  public final Effect END_SEND = () -> sending = false;
  public final Effect BEGIN_RECEIVE = () -> receiving = true;
  public final Effect END_RECEIVE = () -> receiving = false;

  public IecWorld(IecPort port) {
    this.port = port;
  }

  /**
   * Counts the timeout down by one clock tick.
   */
  public void tick() {
    if (timeout > 0)
      timeout--;
  }

  public boolean getAtnIn() {
    return !port.getAtn();
  }

  public boolean getClkIn() {
    return !port.getClk();
  }

  public boolean getDataIn() {
    return !port.getData();
  }

  public int getDataByte() {
    return data_byte;
  }

  public void setDataByte(int data_byte) {
    this.data_byte = data_byte;
  }

  /**
   * @param ticks clock ticks until TIMEOUT holds; 0 makes it hold at once
   */
  public Effect SET_TIMEOUT(int ticks) {
    return () -> timeout = ticks;
  }

  public Effect SET_EOI(boolean eoi) {
    return () -> this.eoi = eoi;
  }

  /**
   * Stores bit n of the data byte from the DATA line (1 = released), bit 0 first; bit 0 starts a
   * new byte.
   */
  public Effect RCV_BIT(int n) {
    return () -> {
      if (n == 0)
        data_byte = 0;
      if (!getDataIn())
        data_byte |= 1 << n;
    };
  }

  /**
   * Drives DATA from bit n of the data byte: 1 releases it, 0 pulls it.
   */
  public Effect SND_BIT(int n) {
    return () -> port.setBusData(((data_byte >> n) & 1) != 0);
  }
}
