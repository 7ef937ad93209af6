package emulator.util.file;

import java.io.File;

/**
 * VICE .p00 files have a 26 byte prefix.
 */
public class FileInfoP00 implements FileInfo {
    
    int block_size;
    
    public FileInfoP00(String file_name)
    {
        File file = new File(file_name);
        // The payload excludes the 26-byte header, e.g. a 1050-byte file gives 1024. A file under
        // 26 bytes gives a negative size.
        this.block_size = (int)file.length() - 26;
    }


    @Override
    public int getBlockSize()
    {
        return this.block_size;
    }


    @Override
    public int getFormat()
    {
        return FileHelper.FILE_FORMAT_P00;
    }


    @Override
    public FileLoadStrategy getLoadStrategy()
    {
        // Must match the 26 subtracted in the constructor, so that loading starts right after the
        // header.
        return new FileLoadStrategySkipPrefix(26);
    }


    @Override
    public int getStartAddress()
    {
        return 0x0000;
    }
    
    
    @Override
    /**
     * WARNING: This method returns NULL as no save strategy has yet been
     * implemented for this format.
     */
    public FileSaveStrategy getSaveStrategy()
    {
        return null;
    }

}
