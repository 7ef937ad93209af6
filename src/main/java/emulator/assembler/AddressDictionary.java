/*
 * Lookup interface that returns a label string for a numeric address.
 */
package emulator.assembler;

public interface AddressDictionary {
	String getLabel(int address);
}
