/*
 * Mutable pair of an address range and an integer offset.
 */
package emulator.analyzer.util;

import emulator.util.AddressRange;

public class RangeRelocation {
	AddressRange address_range;
	int address_offset;
	
	/**
	 * The default is a fresh empty AddressRange with offset zero.
	 */
	public RangeRelocation() {
		this.address_range = new AddressRange();
		this.address_offset = 0;
	}
	
	/**
	 * The range is stored by reference, so later changes to that AddressRange object are visible
	 * through getRange.
	 */
	public RangeRelocation(AddressRange range, int offset) {
		this.address_range = range;
		this.address_offset = offset;
	}
	
	public AddressRange getRange() {
		return address_range;
	}
	
	public void setRange(AddressRange range) {
		this.address_range = range;
	}
	
	public int getOffset() {
		return address_offset;
	}
	
	public void setOffset(int offset) {
		this.address_offset = offset;
	}
}
