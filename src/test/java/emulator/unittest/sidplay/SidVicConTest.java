package emulator.unittest.sidplay;

import emulator.assembler.SymbolTable;
import emulator.sidplay.SidVicCon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Converts a tiny PSID tune with the stand-in player in stubs/ and runs the command-line programs
 * on it.
 */
public class SidVicConTest {
  // INIT $1000: LDA $02A6, STA $D418, RTS; PLAY $1007: LDA $100E, STA $D401, RTS; data $20
  static final byte[] CODE = { (byte) 0xAD, (byte) 0xA6, 0x02, (byte) 0x8D, 0x18, (byte) 0xD4, 0x60,
      (byte) 0xAD, 0x0E, 0x10, (byte) 0x8D, 0x01, (byte) 0xD4, 0x60, 0x20 };

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private String sid;

  @Before
  public void setUp() throws Exception {
    // PSID v2 header, big-endian words: version, data offset, load, init, play, songs, start song
    ByteBuffer header = ByteBuffer.allocate(0x7C).put("PSID".getBytes());
    header.putShort((short) 2).putShort((short) 0x7C).putShort((short) 0x1000).putShort((short) 0x1000)
        .putShort((short) 0x1007).putShort((short) 1).putShort((short) 1).put(0x16, "Tiny".getBytes());
    File file = folder.newFile("tiny.sid");
    Files.write(file.toPath(), header.array());
    Files.write(file.toPath(), CODE, java.nio.file.StandardOpenOption.APPEND);
    sid = file.getPath();
  }

  @Test
  public void testConvertSid() throws Exception {
    String prg = new File(folder.getRoot(), "out.prg").getPath();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Assert.assertEquals(0, SidVicCon.convertSid(0, 0, sid, "stubs/sidplay.prg", "stubs/sidplay.lbl", prg,
        new PrintStream(out), new PrintStream(out)));
    Assert.assertTrue(out.toString().endsWith("Ready.\n"));

    SymbolTable labels = new SymbolTable();
    labels.load(new FileInputStream("stubs/sidplay.lbl"), "sidplay");
    int hwid = labels.findLabel("hwid");
    int sid_image = labels.findLabel("SIDIMAGE");
    // The tune ends the file; the player and the tune start at the same low byte ($00).
    byte[] data = Files.readAllBytes(new File(prg).toPath());
    int base = (data[0] & 0xff) + (data[1] & 0xff) * 256 + data.length - 2 - CODE.length;
    Assert.assertEquals(0, base & 0xff);
    byte[] expected = { (byte) 0xAD, (byte) hwid, (byte) (hwid >> 8), (byte) 0x8D, (byte) (sid_image + 0x18),
        (byte) ((sid_image + 0x18) >> 8), 0x60, (byte) 0xAD, 0x0E, (byte) (base >> 8), (byte) 0x8D,
        (byte) (sid_image + 1), (byte) ((sid_image + 1) >> 8), 0x60, 0x20 };
    Assert.assertArrayEquals(expected, Arrays.copyOfRange(data, data.length - CODE.length, data.length));
    // The player's INIT vector points at the relocated tune.
    int init = labels.findLabel("initadr") - base + data.length - CODE.length;
    Assert.assertEquals(base, (data[init] & 0xff) + (data[init + 1] & 0xff) * 256);
  }

  @Test
  public void testAnalyzeUnloadableSid() throws Exception {
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    Assert.assertEquals(1, SidVicCon.convertSid(1, 1, sid + ".missing", "stubs/sidplay.prg", "stubs/sidplay.lbl",
        null, new PrintStream(new ByteArrayOutputStream()), new PrintStream(err)));
    Assert.assertEquals("SID analysis failed.\n", err.toString());
    // A file cut off within its header is not read either.
    File cut = folder.newFile("cut.sid");
    Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(new File(sid).toPath()), 80));
    err.reset();
    Assert.assertEquals(1, SidVicCon.convertSid(1, 1, cut.getPath(), "stubs/sidplay.prg", "stubs/sidplay.lbl",
        null, new PrintStream(new ByteArrayOutputStream()), new PrintStream(err)));
    Assert.assertEquals("SID analysis failed.\n", err.toString());
  }

  @Test
  public void testTestSid() throws Exception {
    String output = run("emulator.TestSid", sid);
    Assert.assertTrue(output, output.startsWith("0\nAnalyzing song 0/1 ...\n"));
    Assert.assertTrue(output, output.contains("Code coverage: 15/15 (100%)\n"));
    Assert.assertTrue(output, output.endsWith("SID Analysis complete.\n"));
  }

  @Test
  public void testWriteErrorWithoutShell() throws Exception {
    String output = run("emulator.sidplay.SidVicCon", "stubs/sidplay.prg", sid, folder.getRoot() + "/no/out.prg");
    Assert.assertTrue(output, output.contains("File write failed for"));
  }

  /**
   * Runs a program's main in a new JVM, as its user starts it; gives the exit code, then stdout
   * and stderr.
   */
  private String run(String main_class, String... args) throws Exception {
    String java = System.getProperty("java.home") + "/bin/java";
    String[] command = { java, "-cp", System.getProperty("java.class.path"), main_class };
    ProcessBuilder builder = new ProcessBuilder(command);
    builder.command().addAll(Arrays.asList(args));
    builder.redirectErrorStream(true);
    Process process = builder.start();
    Assert.assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    return process.exitValue() + "\n" + new String(process.getInputStream().readAllBytes());
  }
}
