package emulator.util.file;

import emulator.hardware.memory.MemoryBlockInterface;

/**
 * File saving strategies have similar flavor to Load strategies.
 */
public interface FileSaveStrategy {
    /**
     * Writes block_size bytes of memory, starting at start_address, to the named file.
     */
    public void saveFromMemory(String file_name, MemoryBlockInterface memory, int start_address, int block_size);

}
