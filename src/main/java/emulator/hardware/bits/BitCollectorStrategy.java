/*
 * Reduces an array of input bits to the single value BitCollector writes to its target.
 */
package emulator.hardware.bits;

public interface BitCollectorStrategy
{
	boolean evaluate(boolean[] source_bits);
}
