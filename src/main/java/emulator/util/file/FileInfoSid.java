package emulator.util.file;

import emulator.shell.DebugShell;
import emulator.util.ByteHelper;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Class for dissecting PSID files.
 * 
 * TODO All fields need javadoc comments
 * TODO Add processor type, clock type description, SID info
 */
public class FileInfoSid implements FileInfo {

    /**
     * These stay -1 until readHeader sets them, and are -1 if the file cannot be opened or read
     * fully.
     */
    private int block_size = -1;
    private int start_address = -1;
    private int data_offset = -1;
    
    private int song_count = 1;
    private int init_address = 0x0000;
    private int exec_address = 0x0000;
    private int start_song = 1;
    
    private String title = new String();
    private String author = new String();
    private String year = new String();
    
    
    /**
     * Reads file meta-info from the filename
     */
    public FileInfoSid(String file_name)
    {
        File file = new File(file_name);
        this.block_size = -1;
        this.start_address = -1;
        this.data_offset = -1;
        
        this.start_song = 1;        
        
        FileInputStream file_stream = null;
        
        try {
            file_stream = new FileInputStream(file);
            HeaderReader header_reader = new HeaderReader();
            header_reader.readHeader(file_stream);
            // Payload size is file length minus data_offset, e.g. a 0x7e offset and a 4000-byte
            // file give 3874.
            this.block_size = (int)file.length() - this.data_offset;
            // A read past the end, or a payload offset beyond it, means the file is cut short.
            if (header_reader.file_offset > file.length() || this.block_size < 0)
                throw new EOFException("file ends at " + file.length());
        }
        catch (IOException e) {
            this.block_size = -1;
            this.start_address = -1;
            this.data_offset = -1;
            (DebugShell.getInstance() == null ? System.err : DebugShell.getInstance().getErr()).println("File read failed for \"" + file_name + "\" (sid): " + e.getMessage());
        }
        finally {
            if (file_stream != null) {
                try {file_stream.close();}
                catch (IOException e) { }
            }
        }        
    }

    
    @Override
    public int getFormat() {
        return FileHelper.FILE_FORMAT_SID;
    }


    @Override
    public int getBlockSize() {
        return this.block_size;
    }


    @Override
    public int getStartAddress() {
        return this.start_address;
    }


    @Override
    public FileLoadStrategy getLoadStrategy()
    {
        // Returns null when the header was never read. Otherwise the strategy skips the header,
        // plus any embedded load address.
        return (this.data_offset < 0) ? null : new FileLoadStrategySkipPrefix(this.data_offset);
    }


    @Override
    /**
     * WARNING: This method returns NULL as no save strategy has yet been
     * implemented for this format.
     */
    public FileSaveStrategy getSaveStrategy()
    {
        // TODO Write sid file writer strategy
        return null;
    }


    /************************************************************
      Interface to Methods specific to SID format
     ************************************************************/
    public int getSongCount()
    {
        return this.song_count;
    }

    
    public int getInitAddress()
    {
        return this.init_address;
    }

    
    public int getExecAddress()
    {
        return this.exec_address;
    }

    
    public int getStartSong()
    {
        return this.start_song;
    }
    
    
    public String getTitle()
    {
        return this.title;
    }


    public String getAuthor()
    {
        return this.author;
    }


    public String getYear()
    {
        return this.year;
    }
    
    
    /************************************************************
      Private helper class for reading a sid file header
     ************************************************************/
    
    /**
     * Consumes input from the file stream and populates the header info
     * of the parent SID file object.
     * 
     * Can be used to load either PSID or RSID format files.
     * 
     *
     */
    class HeaderReader {
        // Keep track of the file read position to support skipping
        int file_offset = 0;


        /**
         * Does the work of extracting header information into the parent
         * FileInfoSid object.
         * 
         * This does not load the Init/PlaySong subroutines, so SID format
         * human readable describe-file or play functions will need to load
         * the appropriate data into memory separately (i.e. relocated).
         */
        void readHeader(FileInputStream file_stream) throws IOException {
            // Offsets count from the file start. skipToPos only moves forward, so each call needs
            // a fresh stream positioned at 0.
            file_offset = 0;
            // Skip to field 1
            skipToPos(file_stream, 0x04);
            // Header words are big-endian and read in sequence from 0x04. The word at 0x04 is read
            // and discarded.
            readWord(file_stream);
            // The word at 0x06 gives the offset where the payload starts in the file.
            FileInfoSid.this.data_offset = readWord(file_stream);
            // The word at 0x08. A value of 0x0000 here means the load address is stored in the
            // first two payload bytes, handled below.
            FileInfoSid.this.start_address = readWord(file_stream);
            FileInfoSid.this.init_address = readWord(file_stream);
            FileInfoSid.this.exec_address = readWord(file_stream);
            // Song count at 0x0E and start song at 0x10. The word at 0x12 is passed over by the
            // next skip.
            FileInfoSid.this.song_count = readWord(file_stream);
            FileInfoSid.this.start_song = readWord(file_stream);

            // Skip to meta-information fields
            skipToPos(file_stream, 0x16);
            // Text fields are 0x20 bytes each at 0x16, 0x36 and 0x56. readString may stop early,
            // and skipToPos realigns to the next field.
            FileInfoSid.this.title = readString(file_stream, 0x20);
            skipToPos(file_stream, 0x36);
            FileInfoSid.this.author = readString(file_stream, 0x20);
            skipToPos(file_stream, 0x56);
            FileInfoSid.this.year = readString(file_stream, 0x20);

            // Read load address from payload if data used the PRG format
            if (FileInfoSid.this.start_address == 0x0000) {
                skipToPos(file_stream, FileInfoSid.this.data_offset);
                FileInfoSid.this.start_address = ByteHelper.readWord(file_stream);
                // The payload now begins after the embedded load address, e.g. 0x7c becomes 0x7e.
                FileInfoSid.this.data_offset += 2;
            }

        }


        /**
         * Reads the "next" big-endian word and advances the file offset
         */
        private int readWord(FileInputStream file_stream) throws IOException {
            // Header words use readWordBE. The embedded payload load address above uses
            // ByteHelper.readWord instead.
            int word = ByteHelper.readWordBE(file_stream);
            file_offset += 2;
            return word;
        }


        /**
         * Reads a string of at most 'str_len' characters
         */
        private String readString(FileInputStream file_stream, int str_len) throws IOException {
            // TODO Allow offset-based String reading (easier/faster than skipToPos)
            String text = new String();
            // Each byte value from 1 to 255 becomes one char. The terminating byte still counts
            // toward file_offset.
            for (int i = 0; i < str_len; i++) {
                file_offset++;
                int ch = file_stream.read();
                // Stops on a zero byte, and also at end of file, where read() returns -1.
                if (ch <= 0) {
                    break;
                } else {
                    text += (char)ch;
                }
            }
            return text;
        }


        /**
         * Advances the specified file_stream to the specified 'target_pos'
         */
        private void skipToPos(FileInputStream file_stream, int target_pos) throws IOException {
            // TODO Allow for skipping to an earlier file offset
            while (file_offset < target_pos) {
                // At end of file read() returns -1 without throwing, and the offset still
                // advances, so the loop always ends.
                file_stream.read();
                file_offset++;
            }
        }
    }
}
