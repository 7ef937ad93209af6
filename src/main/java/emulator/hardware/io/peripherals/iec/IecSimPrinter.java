package emulator.hardware.io.peripherals.iec;

import java.nio.ByteBuffer;

/**
 * A null printer: it consumes every byte and discards it.
 */
public class IecSimPrinter extends IecSimDevice {
  public int read() {
    return -1;
  }

  public void processCommand(ByteBuffer buffer) {
  }

  public void processData(ByteBuffer buffer) {
    buffer.position(buffer.limit());
  }

  public String toString() {
    return "Printer";
  }
}
