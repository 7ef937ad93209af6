package emulator.hardware.io.peripherals.iec;

import emulator.cbm.Petscii;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * The "$" directory listing of a local folder, as the image of a BASIC program loading at $0401:
 * a header line with the folder name, a line per entry (blocks of 254 bytes, "NAME", PRG or DIR)
 * and a BLOCKS FREE. line.
 */
public class FsDirectory {
  private final static int LOAD_ADDRESS = 0x0401;

  private String title = null;
  private File[] files = null;
  private long free_bytes = 0;

  /**
   * Reads the entries of a folder whose names match the pattern, hidden ones left out.
   * 
   * @param path folder to list
   * @param pattern CBM name pattern, "" for all entries
   */
  public void load(String path, String pattern) {
    File dir = new File(path).getAbsoluteFile();
    Path name = dir.toPath().normalize().getFileName();

    title = (name != null) ? name.toString() : "";
    files = dir.listFiles(file -> !file.isHidden() && matches(pattern, file.getName()));
    if (files == null)
      files = new File[0];
    Arrays.sort(files);
    free_bytes = dir.getUsableSpace();
  }

  public void unload() {
    files = null;
  }

  /**
   * Writes the listing, or as much of it as fits in the buffer; nothing while no folder is loaded.
   */
  public void getDirectory(ByteBuffer buffer) {
    if (files == null)
      return;

    ByteArrayOutputStream image = new ByteArrayOutputStream();
    writeWord(image, LOAD_ADDRESS);
    addLine(image, 0, String.format("\u0012\"%-16.16s\" 00 2a", title));
    for (File file : files) {
      int blocks = lineNumber(file.isDirectory() ? 0 : (file.length() + 253) / 254);
      String spaces = "   ".substring(Math.min(3, String.valueOf(blocks).length() - 1));
      String name = String.format("\"%.16s\"", file.getName());

      addLine(image, blocks, String.format("%s%-18s %s", spaces, name, file.isDirectory() ? "dir" : "prg"));
    }
    addLine(image, lineNumber(free_bytes / 254), "blocks free.");
    writeWord(image, 0);

    byte[] bytes = image.toByteArray();
    buffer.put(bytes, 0, Math.min(bytes.length, buffer.remaining()));
  }

  /**
   * Compares a host file name with a CBM name pattern, ignoring case. '?' matches any character,
   * '*' the rest of the name, and "" every name.
   */
  static boolean matches(String pattern, String name) {
    StringBuilder regex = new StringBuilder();

    for (char ch : pattern.toCharArray()) {
      if (ch == '*') {
        regex.append(".*");
        break;
      }
      regex.append((ch == '?') ? "." : Pattern.quote(String.valueOf(ch)));
    }
    return pattern.isEmpty() || Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(name).matches();
  }

  private static int lineNumber(long value) {
    return (int) Math.min(value, 0xffff);
  }

  /**
   * Appends a BASIC line: link to the next line, line number, text in PETSCII (lower case
   * letters show as capitals), 0.
   */
  private static void addLine(ByteArrayOutputStream image, int number, String text) {
    writeWord(image, LOAD_ADDRESS + image.size() - 2 + 5 + text.length());
    writeWord(image, number);
    for (char ch : text.toLowerCase().toCharArray())
      image.write(Petscii.asc2pet(ch));
    image.write(0);
  }

  private static void writeWord(ByteArrayOutputStream image, int word) {
    image.write(word & 0xff);
    image.write(word >> 8);
  }
}
