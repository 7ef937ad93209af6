/*
 * One register slot; each access receives the owning Via6522 to act on.
 */
package emulator.hardware.io;

public interface Register6522 {

    public void write(Via6522 via, int data);

    public int read(Via6522 via);
}
