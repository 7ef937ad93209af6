package emulator.analyzer.util;

import emulator.util.AddressRange;

/**
 * Conversions of per-address statistics fields; the index of each field is the address.
 */
public class StatConverter {

	/**
	 * @return true for every address whose counter is not zero
	 */
	public static boolean[] notZero(int[] counter) {
		boolean[] result = new boolean[counter.length];
		for(int i=0; i<counter.length; i++)
			result[i] = counter[i] != 0;
		return result;
	}

	public static boolean[] or(boolean[] a, boolean[] b) {
		boolean[] result = new boolean[a.length];
		for(int i=0; i<a.length; i++)
			result[i] = a[i] || b[i];
		return result;
	}

	public static boolean[] and(boolean[] a, boolean[] b) {
		boolean[] result = new boolean[a.length];
		for(int i=0; i<a.length; i++)
			result[i] = a[i] && b[i];
		return result;
	}

	public static boolean[] not(boolean[] a) {
		boolean[] result = new boolean[a.length];
		for(int i=0; i<a.length; i++)
			result[i] = !a[i];
		return result;
	}

	/**
	 * @return number of addresses set in the field
	 */
	public static int count(boolean[] a) {
		int count = 0;
		for(boolean flag : a)
			if(flag)
				count++;
		return count;
	}

	/**
	 * @return a field of size addresses with the range (both ends included) set
	 */
	public static boolean[] rangeToMask(AddressRange range, int size) {
		boolean[] result = new boolean[size];
		for(int i=Math.max(range.getStart(), 0); i<=range.getEnd() && i<size; i++)
			result[i] = true;
		return result;
	}

	/**
	 * @return the run of set addresses that holds address, e.g. the written block around it
	 */
	public static AddressRange getRangeAt(boolean[] field, int address) {
		int start = address;
		int end = address;
		while(start > 0 && field[start-1])
			start--;
		while(end < field.length-1 && field[end+1])
			end++;
		return new AddressRange(start, end);
	}
}
