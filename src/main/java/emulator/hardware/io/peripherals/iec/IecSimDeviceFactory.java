package emulator.hardware.io.peripherals.iec;

/**
 * Creates the device a DeviceInfo describes.
 */
public class IecSimDeviceFactory {
  /**
   * @return a new device, or null for an unknown type
   */
  public IecSimDevice createDevice(DeviceInfo info) {
    switch (info.getType()) {
      case DeviceInfo.PRINTER:
        return new IecSimPrinter();
      case DeviceInfo.DISK:
        return new IecSimDisk(info.getPath());
      default:
        return null;
    }
  }
}
