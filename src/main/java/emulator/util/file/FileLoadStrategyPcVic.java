package emulator.util.file;

/**
 * PCVIC system snapshots: the header magic is skipped, and the 64 KiB memory image that
 * FileInfoPcVic describes follows it.
 */
public class FileLoadStrategyPcVic extends FileLoadStrategySkipPrefix {

    public FileLoadStrategyPcVic() {
        super(FileHelper.PCVIC_HEADER_MAGIC.length);
    }
}
