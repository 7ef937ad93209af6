package emulator.hardware.io.peripherals.iec;

import java.util.Observable;
import java.util.TreeMap;

/**
 * The devices on the simulated IEC bus: a printer at #4 and a disk on the working directory at
 * #8. Observers are told of every change.
 */
public class IecSimDeviceRegistry extends Observable {
  private static IecSimDeviceRegistry instance = null;

  private TreeMap<Integer, DeviceInfo> devices = new TreeMap<Integer, DeviceInfo>();

  private IecSimDeviceRegistry() {
    devices.put(4, new DeviceInfo(4, DeviceInfo.PRINTER, null));
    devices.put(8, new DeviceInfo(8, DeviceInfo.DISK, "."));
  }

  public static synchronized IecSimDeviceRegistry instance() {
    if (instance == null)
      instance = new IecSimDeviceRegistry();
    return instance;
  }

  /**
   * @return the addresses of the registered devices, in ascending order
   */
  public synchronized int[] enumDevices() {
    int[] addresses = new int[devices.size()];
    int i = 0;
    for (int address : devices.keySet())
      addresses[i++] = address;
    return addresses;
  }

  /**
   * @return the device at the address, or null
   */
  public synchronized DeviceInfo getDevice(int address) {
    return devices.get(address);
  }
}
