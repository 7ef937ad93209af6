/*
 * Checked exception that carries no message, cause or extra state.
 */
package emulator.hardware.clock;

public class BarrierClockStateException extends Exception {

	public BarrierClockStateException() {
	}
}
