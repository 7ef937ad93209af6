package emulator.util.file;

import emulator.hardware.memory.MemoryBlockInterface;

/**
 * File loading strategies can be selected based on the kind of file.
 * 
 *
 */
public interface FileLoadStrategy {
    /**
     * start_address and block_size normally come from the FileInfo that supplied this strategy.
     */
    public void loadToMemory(String file_name, MemoryBlockInterface memory, int start_address, int block_size);
}
