package emulator.util.file;

import emulator.util.ByteHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Program Files are structured with a 2-byte file prefix specifying
 * the memory address that its payload is laid into.
 * This is often referred to as the PRG format but it need not be a
 * program file.
 * Either way, the file prefix is assumed to be ONLY the load address.
 */
public class FileInfoPrg implements FileInfo {
    
    private int block_size;
    private int start_address;
    
    
    /**
     * Read file meta-info from a given PRG file
     * 
     * @param file_name
     */
    public FileInfoPrg(String file_name)
    {
        File file = new File(file_name);
        // The size excludes the 2-byte load-address prefix, e.g. a 258-byte file holds 256 payload
        // bytes.
        block_size = (int)file.length() - 2;
        // Stays 0x0000 if the file cannot be opened or read.
        start_address = 0x0000;
        
        FileInputStream file_stream = null;
        
        try {
            file_stream = new FileInputStream(file);
            // The first two bytes of the file are the load address.
            start_address = ByteHelper.readWord(file_stream);
        }
        // TODO Do something about these exceptions
        catch (FileNotFoundException e) { }
        catch (IOException e) { }
        finally {
            if (file_stream != null) {
                try {file_stream.close();}
                catch (IOException e) { }
            }
        }        
    }


    @Override
    public int getFormat()
    {
        return FileHelper.FILE_FORMAT_PRG;
    }
    
    
    @Override
    public int getBlockSize()
    {
        return this.block_size;
    }
    
    
    @Override
    public int getStartAddress()
    {
        return this.start_address;
    }


    @Override
    public FileLoadStrategy getLoadStrategy()
    {
        // Skips the same 2 bytes that block_size excludes, so the payload lands at start_address.
        return new FileLoadStrategySkipPrefix(2);
    }

    
    @Override
    public FileSaveStrategy getSaveStrategy()
    {
        return new FileSaveStrategyPrg();
    }
}
