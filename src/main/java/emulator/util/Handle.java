package emulator.util;

/**
 * General class that merely holds one integer.
 * 
 *
 */
public class Handle {
    /**
     * Holds 0 until setHandle is called.
     */
    private int handle=0;

    /**
     * @return Stored int value
     */
    public int getHandle() {
        return handle;
    }

    /**
     * @param handle Value to store.
     */
    public void setHandle(int handle) {
        this.handle = handle;
    }
}
