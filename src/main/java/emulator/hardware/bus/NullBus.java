/*
 * Bus with nothing attached: reads return the address's high byte and writes are dropped.
 */
package emulator.hardware.bus;

public class NullBus implements Bus {

	public int read(int n_address) {
		return (n_address >> 8) & 0xFF;
	}

	public void write(int n_address, int r_data) {
	}
}
