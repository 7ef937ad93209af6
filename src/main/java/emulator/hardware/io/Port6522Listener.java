/*
 * Callbacks that a Port6522 runs on every registered listener from pre and post.
 */
package emulator.hardware.io;

public interface Port6522Listener {

    public void handlePre(Port6522 port);

    public void handlePost(Port6522 port);
}
