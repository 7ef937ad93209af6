package emulator.hardware.io.peripherals.iec;

/**
 * Describes a device of the registry: its bus address, its type and, for a disk, its folder.
 */
public class DeviceInfo {
  public static final int PRINTER = 0;
  public static final int DISK = 1;

  private int address;
  private int type;
  private String path;

  public DeviceInfo(int address, int type, String path) {
    this.address = address;
    this.type = type;
    this.path = path;
  }

  public int getAddress() {
    return address;
  }

  public int getType() {
    return type;
  }

  public String getPath() {
    return path;
  }
}
