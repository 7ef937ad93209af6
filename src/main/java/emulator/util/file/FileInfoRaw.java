package emulator.util.file;

import emulator.util.AddressRange;

import java.io.File;

/**
 * Meta-information for "headerless" (undecorated) files.
 * 
 * If the file extension is a 2-digit or 4-digit hexadecimal number
 * (e.g. foo.3f), the file will be loaded into that address
 * (e.g. $3f00 in the previous example).
 */
public class FileInfoRaw implements FileInfo {
    
    private int block_size;
    
    private int start_address;
    

    public FileInfoRaw(String file_name)
    {
        File file = new File(file_name);
        this.block_size = (int)file.length();
        
        // -1 marks that the extension gave no address.
        this.start_address = -1;
        String file_extension = FileHelper.getFileExtension(file_name);
        
        // 2-digit or 4-digit check
        // TODO Test hex file start address logic
        if (file_extension.length() == 2 || file_extension.length() == 4) {
            try {
                // If parsing throws NumberFormatException, start_address stays -1.
                int address = AddressRange.addressFromString("$" + file_extension);
                
                // 2-digit numbers give the high byte (e.g. 3f is handled as $3f00)
                if (file_extension.length() == 2) {
                    address = address << 8;
                }
                this.start_address = address;
            }
            catch (NumberFormatException e) { }
        }
    }

    
    public int getBlockSize()
    {
        return this.block_size;
    }


    public int getFormat()
    {
        return FileHelper.FILE_FORMAT_RAW;
    }


    @Override
    public FileLoadStrategy getLoadStrategy()
    {
        return new FileLoadStrategyRaw();
    }


    @Override
    public int getStartAddress()
    {
        return this.start_address;
    }


    @Override
    public FileSaveStrategy getSaveStrategy()
    {
        return new FileSaveStrategyRaw();
    }
    
    

}
