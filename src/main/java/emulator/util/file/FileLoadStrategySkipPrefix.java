/*
 * Loads a file into memory after discarding a fixed count of leading bytes, so headered formats
 * hand only their payload to the memory block. Read failures are printed, not thrown.
 */
package emulator.util.file;

import emulator.hardware.memory.MemoryBlockInterface;
import emulator.shell.DebugShell;

import java.io.FileInputStream;
import java.io.IOException;

public class FileLoadStrategySkipPrefix implements FileLoadStrategy {
    
    int prefix;
    
    public FileLoadStrategySkipPrefix(int prefix_size) {
        this.prefix = prefix_size;
    }

    @Override
    public void loadToMemory(String file_name, MemoryBlockInterface memory,
            int start_address, int block_size)
    {
        FileInputStream file = null;
        try {
            file = new FileInputStream(file_name);
            // Skip the file prefix
            for (int i = 0; i < this.prefix; i++) {
                // One byte per read; at end of file read returns -1 rather than throwing, so a
                // file shorter than the prefix is simply left fully consumed.
                file.read();
            }
            memory.loadFromStream(file, start_address, block_size);
        } catch (IOException e) {
            (DebugShell.getInstance() == null ? System.err : DebugShell.getInstance().getErr()).println("File read failed for \"" + file_name + "\" (prg): " + e.getMessage());
        } finally {
            if (file != null) {
                try {file.close();}
                catch (IOException e) { }
            }
        }
    }
}
