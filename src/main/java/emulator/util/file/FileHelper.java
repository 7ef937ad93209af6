package emulator.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Helper class to hold file name utilities.
 */
public class FileHelper {
    /**
     * Format codes returned by guessFileFormat and accepted by getFileInfo. RAW and PRG come from
     * the extension or the file size; the others come from header magic.
     */
    public final static int FILE_FORMAT_UNKNOWN = 0;
    public final static int FILE_FORMAT_RAW = 1;
    public final static int FILE_FORMAT_PRG = 2;
    public final static int FILE_FORMAT_PCV = 3;
    public final static int FILE_FORMAT_S20 = 4;
    public final static int FILE_FORMAT_P00 = 5;
    public final static int FILE_FORMAT_CRT = 6;
    public final static int FILE_FORMAT_SID = 7;

    // ASCII value 0x20 == space
    final static byte[] PCVIC_HEADER_MAGIC = { 0x50, 0x43, 0x56, 0x49, 0x43, 0x20, 0x73, 0x79, 0x73, 0x74, 0x65, 0x6d, 0x20, 0x73, 0x6e, 0x61, 0x70, 0x73, 0x68, 0x6f, 0x74, 0x00 };

    /**
     * Each magic array is compared byte for byte against the first bytes of the file.
     */
    final static byte[] S20_HEADER_MAGIC = { 0x56, 0x49, 0x43, 0x2d, 0x32, 0x30, 0x20, 0x53, 0x4e, 0x41, 0x50, 0x53, 0x48, 0x4f, 0x54, 0x00 };

    final static byte[] P00_HEADER_MAGIC = { 0x43, 0x36, 0x34, 0x46, 0x69, 0x6c, 0x65, 0x00 };

    final static byte[] CRT_HEADER_MAGIC = { 0x43, 0x36, 0x34, 0x20, 0x43, 0x41, 0x52, 0x54, 0x52, 0x49, 0x44, 0x47, 0x45, 0x20, 0x20, 0x20 };

    final static byte[] PSID_HEADER_MAGIC = { 0x50, 0x53, 0x49, 0x44 };
    final static byte[] RSID_HEADER_MAGIC = { 0x52, 0x53, 0x49, 0x44 };
    

    /**
     * Guess the file format of a given file.  Used to determine how to
     * process a file.
     * 
     * @param file_name
     * @return File format constant
     */
    public static int guessFileFormat(String file_name)
    {
        int file_format = FILE_FORMAT_UNKNOWN;
        File file = new File(file_name);
        
        // Missing paths and directories yield FILE_FORMAT_UNKNOWN without opening anything.
        if (!file.exists() || !file.isFile()) {
            return file_format;
        }
        
        // Header checks take priority over the extension. Each check reopens the file from its
        // start, and the first matching magic wins.
        if (hasHeaderMagic(file, P00_HEADER_MAGIC)) {
            file_format = FILE_FORMAT_P00;
        } else if (hasHeaderMagic(file, PCVIC_HEADER_MAGIC)) {
            file_format = FILE_FORMAT_PCV;
        } else if (hasHeaderMagic(file, S20_HEADER_MAGIC)) {
            file_format = FILE_FORMAT_S20;
        } else if (hasHeaderMagic(file, CRT_HEADER_MAGIC)) {
            file_format = FILE_FORMAT_CRT;
        } else if (hasHeaderMagic(file, PSID_HEADER_MAGIC) || hasHeaderMagic(file, RSID_HEADER_MAGIC)) {
            file_format = FILE_FORMAT_SID;
        } else {
            // A file with no known header defaults to RAW. The extension is compared
            // case-insensitively.
            file_format = FILE_FORMAT_RAW;
            String extension = getFileExtension(file_name).toLowerCase();
            
            // Extension check for prg
            if (extension.equals("prg")) {
                file_format = FILE_FORMAT_PRG;
            }
            // Size/extension check for rom
            else if (extension.equals("rom") || extension.equals("crt")) {
                // Advance format check for rom
                file_format = checkRomFormat(file);
            }
        }
        
        return file_format;
    }
    

    /**
     * Get file meta-info record from the filename and format.
     * 
     * @param file_name
     * @param file_format
     * @return FileInfoXXX object corresponding to file format
     */
    public static FileInfo getFileInfo(String file_name, int file_format)
    {
        // S20, CRT and UNKNOWN fall to the default and get null, so callers must handle a null
        // result.
        switch (file_format) {
            case FILE_FORMAT_RAW:
                return new FileInfoRaw(file_name);
            case FILE_FORMAT_PRG:
                return new FileInfoPrg(file_name);
            case FILE_FORMAT_PCV:
                return new FileInfoPcVic(file_name);
            case FILE_FORMAT_P00:
                return new FileInfoP00(file_name);
            case FILE_FORMAT_SID:
                return new FileInfoSid(file_name);
            // TODO Handle other file formats 
            default:
                return null;
        }
    }

    
    /**
     * Extract the extension from a filename.
     * This routine splits on the right-most dot character.
     * If the filename has no dot, the whole filename is returned.
     */
    static String getFileExtension(String file_name)
    {
        // lastIndexOf gives -1 when there is no dot, so substring(0) returns the whole name.
        // "a.b.prg" gives "prg". A dot only in a directory, as in "dir.v1/file", gives "v1/file".
        int dotPos = file_name.lastIndexOf(".");
        return file_name.substring(dotPos + 1);
    }
    

    /**
     * See if the ROM file is a raw (flat) ROM or prefixed ROM.
     */
    private static int checkRomFormat(File file)
    {
        // Maybe there is a better way than length % 256 == 2...
        int file_format;
        // A prefixed image is whole 256-byte pages plus a 2-byte load address, e.g. 8194 = 32*256
        // + 2. Such files are treated as PRG.
        if (file.length() % 256 == 2) {
            file_format = FILE_FORMAT_PRG;
        } else {
            file_format = FILE_FORMAT_RAW;
        }
        return file_format;
    }


    /**
     * Check if the given file has a binary header that matches "magic"
     */
    private static boolean hasHeaderMagic(File file, byte[] magic)
    {
        // Returns false if the file cannot be opened or read, or is shorter than the magic, since
        // read() then returns -1.
        boolean has_magic = false;
        FileInputStream file_stream = null;
        
        try {
            boolean magic_violated = false;
            file_stream = new FileInputStream(file);
            for (int i = 0; i < magic.length; i++) {
                // read() returns 0..255, while a byte above 0x7f widens to a negative int and can
                // never match. Magic values must stay at or below 0x7f.
                if (file_stream.read() != magic[i]) {
                    magic_violated = true;
                    break;
                }
            }
            has_magic = !magic_violated;        
        }
        // TODO Handle stream read exceptions
        catch (FileNotFoundException e) { }
        catch (IOException e) { }
        finally {
            if (file_stream != null) {
                try {file_stream.close();}
                catch (IOException e) { }
            }
        }
        
        return has_magic;
    }

}
