package emulator.util;

import emulator.EmulatorException;
import emulator.hardware.HwByte;
import emulator.hardware.HwWord;
import emulator.hardware.bus.Bus;

import java.io.PrintStream;

/**
 * This class represents a range of addresses.
 * 
 * Objects of this class are used for relocations that should be applied
 * while putting a program into memory.
 * 
 */
public class AddressRange {
	/**
	 * Memory starts at this address <i>INCLUDING</i> this address / in this
	 * range
	 */
	int start = 0;
	/**
	 * Memory ends at this address <i>INCLUDING</i> this address / in this range
	 */
	int end = 0;

	/**
	 * 
	 * @param start
	 *            Memory starts at this address <i>INCLUDING</i> this address / in
	 *            this range
	 * @param end
	 *            Memory ends at this address <i>INCLUDING</i> this address / in
	 *            this range
	 */
	public AddressRange(int start, int end) {
		// Neither value is checked; if start is greater than end, contains is always false and
		// getWidth is zero or negative.
		setStart(start);
		setEnd(end);
	}

	/**
	 * Creates a new instance of this class. Use this only if you call
	 * {@link #setStart} and {@link #setEnd} afterwards.
	 */
	public AddressRange() {
	}

	/**
	 * @return Address of the first cell in this range
	 */
	public int getStart() {
		return start;
	}

	/**
	 * @param start
	 *            Address of the first cell in this range
	 */
	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * @return Address of the last cell in this range
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * @param end
	 *            Address of the last cell in this range
	 */
	public void setEnd(int end) {
		this.end = end;
	}

	/**
	 * Constructs an AddressRange Object from a string. <br/> The string has the
	 * form "$1234" or "$1234-$4567" or "%1010000101101101" or "4660" or
	 * "13030-17767"<br/>
	 * @param str
	 *            String representation as described above
	 * @return a new AddressRange object being initialized with the described
	 *         value
	 */
	public static AddressRange fromString(String str) {
		AddressRange result = new AddressRange();
		// Parts after the second are ignored. A leading '-' leaves an empty first part that parses
		// as 0, so "-$10" gives $0000-$0010. A negative decimal cannot be written.
		String addresses[] = str.split("-"); // split range
		result.setStart(addressFromString(addresses[0]));
		if (addresses.length > 1)
			result.setEnd(addressFromString(addresses[1]));
		else
			// only one address
			result.setEnd(addressFromString(addresses[0]));
		return result;
	}

	/**
	 * Converts a string into an integer, the string can be hex (starts with $),
	 * binary (starts with %) or decimal. Uses {@link Integer}.parseInt for the
	 * last option. An empty string yields 0.
	 */
	public static int addressFromString(String str) {
		// An empty string, a lone "$" and a lone "%" all give 0.
		if (str.length() > 0) {
			if (str.charAt(0) == '$') {
				// hexadecimal address
				String ucstr = str.toUpperCase();
				String digits = "0123456789ABCDEF";
				int val = 0;
				for (int i = 1; i < ucstr.length(); i++) {
					// Each digit shifts in four bits, so "$1A" gives (1<<4)|10 = 26. With more
					// than eight digits, the high bits are dropped without an error.
					val = val << 4;
					int digit = digits.indexOf(ucstr.charAt(i));
					if (digit < 0)
						throw new NumberFormatException(str);
					else
						val |= digit;
				}
				return val;
			} else if (str.charAt(0) == '%') {
				// binary address
				int val = 0;
				for (int i = 1; i < str.length(); i++) {
					// "%101" gives 5. With more than 32 digits, the high bits are dropped.
					val = val << 1;
					if (str.charAt(i) == '1')
						val |= 1;
					else if (str.charAt(i) != '0')
						throw new NumberFormatException(str);
				}
				return val;
			} else {
				// Integer.parseInt throws NumberFormatException for anything that is not a decimal
				// number.
				return Integer.parseInt(str);
			}
		} else
			return 0;
	}

	/**
	 * Writes the hex dump for the memory in this range to the given stream; the
	 * hex numbers are followed by the ASCII representation of the memory area
	 */
	public void printMemory(Bus bus, PrintStream out) {
		// Lines are aligned to 16 addresses, so a start of $1234 prints from $1230.
		int first_line = getStart() & ~0xf; // we start with the first
														// aligned address in
														// this range
		int last_line = getEnd() & ~0xf; // we end with the last
													// aligned address in this
													// range
		for (int line = first_line; line <= last_line; line += 16) {
			String text = new String();
			HwWord base = new HwWord(line);
			out.print(base.toString() + ":  ");
			for (int i = 0; i < 16; i++) {
				// do not print addresses before the first one / outside the
				// range
				if ((base.getNumber() >= getStart())
						&& (base.getNumber() <= getEnd())) {
					try {
						HwByte data = new HwByte(bus.read((int) base
								.getNumber()));
						out.print(data.toString() + " ");
						// Values 32 to 127 print as characters, and all others print as '.'.
						if ((data.getNumber() >= 32) && (data.getNumber() < 128))
							text += (char) data.getNumber();
						else
							text += ".";
					} catch (EmulatorException e) {
						out.print("?? ");
						text += ".";
					}
				} else {
					// print spaces for addresses outside the range
					out.print("   ");
					text += " ";
				}
				base.inc(1);
			}
			out.println(" " + text);
		}
	}

	@Override
	public String toString() {
		return "$" + (new HwWord(getStart())) + " - $"
				+ (new HwWord(getEnd()));
	}

	/**
	 * Checks if this range contains a port / address. The start and the end
	 * addresses are included in this range.
	 * 
	 * @return true if <code>address</code> is inside this range.
	 */
	public boolean contains(int address) {
		if ((getStart() <= address) && (address <= getEnd()))
			return true;
		else
			return false;
	}

	/**
	 * Returns the width / size of the range in number of addresses. This means
	 * <code>getEnd()-getStart()+1;</code>
	 * 
	 * @return number of addresses in this range
	 */
	public int getWidth() {
		// For example, $1000-$10ff has a width of 256.
		return getEnd() + 1 - getStart(); // +1 because both end
											// elements are included.
	}

	/**
	 * Creates a binary string representation of a value. If the string is
	 * shorter than requested the string is padded to the required length with
	 * leading 0s.
	 * 
	 * @param value
	 *            Value to be converted
	 * @param len
	 *            Desired length of the resulting string
	 * @return A binary string representation of the value, at least len
	 *         characters long, padded by leading zeroes if necessary
	 */
	public static String toBinaryString(int value, int len) {
		// The result is never shortened: a negative value always gives 32 digits, and
		// toBinaryString(5, 8) gives "00000101".
		String binaryString = Integer.toBinaryString(value);
		while (binaryString.length() < len) {
			binaryString = "0" + binaryString;
		}
		return binaryString;
	}
}
