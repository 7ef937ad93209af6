package emulator.util.file;

/**
 * PCVIC system snapshot files.
 */
public class FileInfoPcVic implements FileInfo {
 
    /**
     * Empty constructor -- future changes to the constructor
     * interface will need to be made here (and in FileHelper).
     * 
     * @param file_name
     */
    public FileInfoPcVic(String file_name) {
        // Empty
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

    
    /**
     * Block size and start address are constants covering the whole 64 KiB space from $0000. The
     * file name passed to the constructor is not used.
     */
    public int getBlockSize() {
        // TODO Get actual pcvic block size
        return 0x10000;
    }

    public int getStartAddress() {
        // TODO Get actual pcvic load address
        return 0x0000;
    }

    public int getFormat() {
        return FileHelper.FILE_FORMAT_PCV;
    }


    public FileLoadStrategy getLoadStrategy()
    {
        return new FileLoadStrategyPcVic();
    }
    
}
