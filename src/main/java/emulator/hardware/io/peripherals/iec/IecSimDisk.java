package emulator.hardware.io.peripherals.iec;

import emulator.cbm.Petscii;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A read-only disk drive on a folder of the local file system. OPEN (secondary address $Fn)
 * takes the name from the following listen data: "$" or "$:PATTERN" gives the directory listing,
 * any other name the bytes of the file it matches (ignoring case, also with ".prg" added), as
 * they are. DATA ($6n) selects the channel to send from, CLOSE ($En) frees it. A name that matches
 * no file leaves nothing to send.
 */
public class IecSimDisk extends IecSimDevice {
  static Logger logger = LogManager.getLogger(IecSimDisk.class.getName());

  private File root;
  private byte[][] channels = new byte[16][];
  private int[] positions = new int[16];
  // channel selected by the latest secondary address
  private int channel = 0;
  // the next listen data is a file name
  private boolean open_pending = false;
  // a secondary address came since listen()
  private boolean secondary_seen = false;

  public IecSimDisk(String path) {
    root = new File(path);
  }

  public int read() {
    byte[] data = channels[channel];

    if (data == null || positions[channel] >= data.length)
      return -1;
    return data[positions[channel]++] & 0xff;
  }

  public void processCommand(ByteBuffer buffer) {
    int cmd = buffer.get() & 0xff;
    int secondary = cmd & 0xf0;

    if (secondary == 0x60 || secondary == 0xe0 || secondary == 0xf0) {
      channel = cmd & 0x0f;
      open_pending = (secondary == 0xf0);
      secondary_seen = true;
      if (secondary == 0xe0)
        channels[channel] = null;
    }
  }

  /**
   * Opens the name after OPEN, or after a listen whose secondary address was lost; other listen
   * data is discarded.
   */
  public void processData(ByteBuffer buffer) {
    if (open_pending || !secondary_seen) {
      StringBuilder name = new StringBuilder();

      while (buffer.hasRemaining())
        name.append(Petscii.pet2asc((char) (buffer.get() & 0xff)));
      channels[channel] = open(name.toString());
      positions[channel] = 0;
    }
    open_pending = false;
    secondary_seen = true;
    buffer.position(buffer.limit());
  }

  public void listen() {
    secondary_seen = false;
    super.listen();
  }

  /**
   * @param name the name as given, e.g. "0:NAME,P,R" or "$:PAT*"
   * @return the bytes to send, or null if nothing matches
   */
  private byte[] open(String name) {
    name = name.replaceFirst(",.*", "");
    if (name.startsWith("$")) {
      FsDirectory directory = new FsDirectory();
      ByteBuffer image = ByteBuffer.allocate(0x10000);

      directory.load(root.getPath(), name.contains(":") ? name.substring(name.indexOf(':') + 1) : "");
      directory.getDirectory(image);
      return Arrays.copyOf(image.array(), image.position());
    }

    name = name.replaceFirst("^@?[0-9]*:", "");
    File[] files = root.listFiles();
    if (files != null) {
      Arrays.sort(files);
      for (File file : files) {
        if (file.isFile() && (FsDirectory.matches(name, file.getName()) || FsDirectory.matches(name + ".prg", file.getName()))) {
          try {
            return Files.readAllBytes(file.toPath());
          } catch (IOException ex) {
            logger.warn("Cannot read " + file, ex);
          }
        }
      }
    }
    return null;
  }

  public String toString() {
    return "Disk " + root;
  }
}
