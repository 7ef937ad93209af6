package emulator.util;

import emulator.analyzer.util.RangeRelocation;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects a number of AddressRange objects into a linked list
 * 
 *
 */
public class AddressRangeList {
	
	List <AddressRange> the_list=new LinkedList<AddressRange>();
	
	
	/**
	 * Converts the address_field into a LinkedList of AddressRange objects. 
	 * @param address_field a flag for every possible address telling if it is in use (true) or not (false).
	 */
	public AddressRangeList(boolean address_field[]) {
		// Each run of true flags becomes one range, in ascending order. {false, true, true, false,
		// true} gives 1-2 and 4-4. An empty or all-false array gives an empty list.
		AddressRange range=null;
		for(int i=0;i<address_field.length;i++) {
			if(address_field[i]) {
				if(range==null) {
					// start a new range
					range=new AddressRange();
					range.setStart(i);
				}
			} else {
				// port not in use. If we are inside a range we have to end it now
				if(range!=null) {
					// we have to end the current entry
					range.setEnd(i-1);
					the_list.add(range);
					range=null;
				}
			}
		}
		// This closes a run that reaches the last index.
		if(range!=null) { // we have reached the end but are still inside a range
			// we have to end the current entry
			range.setEnd(address_field.length-1);
			the_list.add(range);			
		}
	}
	
	/**
	 * Writes a list of AddressRanges to an OutputStream.
	 * @param out Stream to write to.
	 * @param prefix Will be printed as prefix before the port numbers is printed.
	 */
	public void dump(PrintStream out, String prefix) {
		if(the_list.isEmpty()) {
			out.println(prefix+"(none)");
		} else {
			for(AddressRange range:the_list) {
				out.println(prefix+range);
			}
		}
	}
	
	/**
	 * Converts this object into a list of RangeRelocations. The ranges are placed one after another starting at new_base. 
	 * @param relocations The resulting relocations will get appended (via relocations.add) to this list
	 * @param new_base Address the first range gets relocated to. 
	 */
	public void toRelocations(List<RangeRelocation> relocations,int new_base) {
		for(AddressRange range:the_list) {
			// Each range gets the offset new_base - start, and ranges are packed back to back.
			// $1000-$10ff and $2000-$200f with a base of $c000 give offsets $b000, then $c100 -
			// $2000 = $a100.
			relocations.add(new RangeRelocation(range,new_base-range.getStart()));
			new_base+=range.getWidth();
		}
	}
	
    /** Checks if there is any valid entry in this list.
     * @return True if there is no valid entry in this list, false otherwise.
     */
    public boolean isEmpty() {
    	return the_list.isEmpty();
    }	


}
