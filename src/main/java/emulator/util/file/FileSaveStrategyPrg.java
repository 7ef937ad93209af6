/*
 * Saves a memory range as a file led by its two-byte load address, the layout FileInfoPrg reads
 * back and skips. Write failures are printed, not thrown.
 */
package emulator.util.file;

import emulator.hardware.memory.MemoryBlockInterface;
import emulator.shell.DebugShell;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a 16-bit start address (LSB,MSB -- little endian) and the
 * corresponding block_size bytes beginning at start_address.
 */
public class FileSaveStrategyPrg implements FileSaveStrategy {

    @Override
    public void saveFromMemory(String file_name, MemoryBlockInterface memory,
            int start_address, int block_size)
    {
        FileOutputStream file = null;
        try {
            file = new FileOutputStream(file_name);
            // Low byte first: start_address 0x1001 writes 0x01 then 0x10; the masks keep bits 0-7
            // and 8-15 only, so any higher bits are dropped.
            file.write(start_address & 255);
            file.write((start_address >> 8) & 255);
            memory.saveToStream(file, start_address, block_size);
        }
        // TODO Handle write failed exceptions
        catch (IOException e) {
            (DebugShell.getInstance() == null ? System.err : DebugShell.getInstance().getErr()).println("File write failed for \"" + file_name + "\" (raw): " + e.getMessage());
        }
        finally {
            if (file != null) {
                try {file.close();}
                catch (IOException e) { }
            }
        }
    }
}
