/*
 * Saves block_size bytes of memory from start_address as a headerless file, so the address is not
 * kept in it. Failures print to the debug shell's error stream, or System.err without a shell.
 */
package emulator.util.file;

import emulator.hardware.memory.MemoryBlockInterface;
import emulator.shell.DebugShell;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaveStrategyRaw implements FileSaveStrategy {

    @Override
    public void saveFromMemory(String file_name, MemoryBlockInterface memory, int start_address, int block_size)
    {
        FileOutputStream file = null;
        try {
            // Opening the stream truncates any existing file.
            file = new FileOutputStream(file_name);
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
