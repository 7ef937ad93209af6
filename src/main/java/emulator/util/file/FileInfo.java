package emulator.util.file;

/**
 * Interface class for file meta-information records of various formats.
 * These FileInfoXXX objects can be used to get file-related data,
 * e.g. what type the file is, start address, number of bytes, etc.
 * 
 * This also gives the appropriate file loading/saving strategy
 * objects based on the format.
 * 
 */
public interface FileInfo {
    /**
     * getFormat returns a FileHelper.FILE_FORMAT_* constant. The strategy getters may return null
     * when a format has no strategy.
     */
    public int getFormat();
    public int getBlockSize();
    public int getStartAddress();
    public FileLoadStrategy getLoadStrategy();
    public FileSaveStrategy getSaveStrategy();
}
