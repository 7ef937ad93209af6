/*
 * Builds a standalone program file that bundles a player routine with a relocated SID tune. load
 * reads the player's program bytes and its label file, whose labels give the places the player
 * expects to be filled. setSid then asks the SidProcessor for an image placed right after the
 * player. write copies both into a 64 KB memory block, patches the song number, the init and exec
 * addresses and three text fields at the labelled places, and saves the range from the player's
 * start to the end of the image. Calls must come in that order, since write reads the image set by
 * setSid.
 */
package emulator.sidplay;

import emulator.analyzer.sid.SidImage;
import emulator.analyzer.sid.SidProcessor;
import emulator.assembler.SymbolTable;
import emulator.hardware.memory.MemoryBlock;
import emulator.util.ByteArrayWrapper;
import emulator.util.file.FileHelper;
import emulator.util.file.FileInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SidPlayPrg
{
  private int start_address = 0;
  private byte [] prg_data = null;
  /**
   * init_vector and exec_vector stay -1 until a label file is read, and setSid treats -1 in either
   * as missing labels.
   */
  private int init_vector = -1;
  private int exec_vector = -1;
  private int zp_base = -1;
  private int sid_base = -1;
  private SidImage sid = null;
  private int song_addr = -1;
  private int hwid_addr = -1;
  private int title_addr, author_addr, year_addr;
  
  public void load(String prg_file_name, String label_file_name)
  {
    loadProgram(prg_file_name);
    loadSymbols(label_file_name);
  }
  
  private void loadSymbols(String label_file_name)
  {
    try
    {
      FileInputStream lbl_file = new FileInputStream(label_file_name);
      try
      {
        SymbolTable symbols = new SymbolTable();
        symbols.load(lbl_file, label_file_name);
        
        // zpuser, SIDIMAGE and hwid are only passed on to getSidAt; the other labels are the
        // targets of the patches made in write.
        init_vector = symbols.findLabel("initadr");
        exec_vector = symbols.findLabel("execadr");
        zp_base = symbols.findLabel("zpuser");
        sid_base = symbols.findLabel("SIDIMAGE");
        song_addr = symbols.findLabel("song");
        hwid_addr = symbols.findLabel("hwid");
        
        title_addr = symbols.findLabel("title");
        author_addr = symbols.findLabel("author");
        year_addr = symbols.findLabel("copyright");
      }
      finally
      {
        // A failed close is ignored because the labels have already been read.
        try
        {
          lbl_file.close();
        }
        catch (IOException ex)
        {
        }
      }
    }
    catch (FileNotFoundException ex)
    {
      // A missing label file leaves these two at -1 so that setSid refuses to go on; the other
      // label fields keep their earlier values.
      init_vector = -1;
      exec_vector = -1;
    }
  }
  
  private void loadProgram(String prg_file_name)
  {
    FileInfo prg_info = 
                FileHelper.getFileInfo(prg_file_name, FileHelper.FILE_FORMAT_PRG);

    start_address = prg_info.getStartAddress();

    // The buffer is sized to the reported block size and filled from offset 0, so prg_data.length
    // is the player's length in memory.
    prg_data = new byte[prg_info.getBlockSize()];

    prg_info.getLoadStrategy().loadToMemory(prg_file_name, 
            new ByteArrayWrapper(prg_data), 
            0, 
            prg_info.getBlockSize());
  }

  /**
   * Must run after load. Example: a player loaded at 0x0801 that is 0x0800 bytes long gets its SID
   * image requested at 0x1001.
   */
  public void setSid(SidProcessor sid_processor)
  {
    // Without the player's labels there is nothing to patch the tune into.
    if (init_vector < 0 || exec_vector < 0)
      throw new IllegalStateException("Player label file missing or without initadr and execadr");
    // the SID image is placed directly behind the player program
    sid = sid_processor.getSidAt(start_address + prg_data.length, 
                                 zp_base, 
                                 sid_base, 
                                 hwid_addr);
  }

  public void write(String prg_file_name, int song)
  {
    FileInfo prg_info = 
                FileHelper.getFileInfo(prg_file_name, FileHelper.FILE_FORMAT_PRG);

    // A full 64 KB block lets both parts be copied at their absolute addresses; bytes not covered
    // stay zero, and because the image is copied second, its data wins where the two overlap.
    MemoryBlock memory = new MemoryBlock(65536);
    for (int i = 0; i < prg_data.length; i++)
    {
      memory.getData()[i + start_address] = prg_data[i];
    }

    for (int i = 0; i < sid.getData().length; i++)
    {
      memory.getData()[i + sid.getStartAddress()] = sid.getData()[i];
    }

    // patch the player's symbol locations in memory
    putByte(memory, getSongAddr(), song);
    putWord(memory, init_vector, sid.getInitAddress());
    putWord(memory, exec_vector, sid.getExecAddress());
    
    // Each text is cut to 22 characters and written without a terminator, so a shorter text leaves
    // the bytes that followed in the player's field.
    putString(memory, title_addr, sid.getTitle(), 22);
    putString(memory, author_addr, sid.getAuthor(), 22);
    putString(memory, year_addr, sid.getYear(), 22);

    // The saved range runs from the player's first byte to the image's end: start 0x0801 with an
    // image of 0x0400 bytes at 0x1001 gives 0x1401 - 0x0801 = 0x0C00 bytes.
    int end_address = sid.getStartAddress() + sid.getBlockSize();
    prg_info.getSaveStrategy().saveFromMemory(prg_file_name, 
              memory, 
              start_address, 
              end_address - start_address);
  }

  /**
   * Upper-cases the text and stores the low eight bits of each char, one byte per char; a null
   * text leaves memory untouched.
   */
  private void putString(MemoryBlock memory, int address, String text, int len_max)
  {
    if (text == null)
    {
      return;
    }

    String txpet = text.toUpperCase();

    int len = txpet.length();
    if (len > len_max)
    {
      len = len_max;
    }
    for (int i = 0; i < len; i++)
    {
      memory.getData()[address + i] = (byte)txpet.charAt(i);
    }
  }
  
  /**
   * Stores the word little-endian: 0x1234 becomes 0x34 at address and 0x12 at address + 1.
   */
  private void putWord(MemoryBlock memory, int address, int word)
  {
    memory.getData()[address + 0] = (byte)(word & 0xFF);
    memory.getData()[address + 1] = (byte)((word >> 8) & 0xFF);
  }

  /**
   * Keeps only the low eight bits, so 257 is stored as 1.
   */
  private void putByte(MemoryBlock memory, int address, int byt)
  {
    memory.getData()[address] = (byte)(byt & 0xFF);
  }

  public int getSongAddr()
  {
    return song_addr;
  }
}
