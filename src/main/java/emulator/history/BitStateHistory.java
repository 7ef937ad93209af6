package emulator.history;

/* 
 * Stores a single bit state history using a ring buffer (the size of the stored
 * history can only be changed via reallocation, which leads to losing history
 * data). New state changes are added with the add() method. 
 */

public class BitStateHistory {
    private BitStateChange buffer[];
    private int head;
    private int tail;

    public BitStateHistory(int bufSize) {
        // One slot always stays free so that head == tail means empty. bufSize 4 allocates 5 slots
        // and holds at most 4 changes. With bufSize 0, every add leaves the history empty.
        buffer = new BitStateChange[bufSize + 1];
        head = 0;
        tail = 0;
    }
    
    /**
     * Equal ticks are accepted as long as the value alternates. When the buffer is full, the
     * oldest change is dropped.
     */
    public synchronized void add(BitStateChange bitStateChange) throws IllegalArgumentException {
    	if (!isEmpty()) {
    		// Get last element
    		BitStateChange lastElement = buffer[advance(head, -1)];
    		// Check new state change
	        if (lastElement.getTick() > bitStateChange.getTick()) {	// tick must not decrease
	            throw new IllegalArgumentException("Time warp detected");
	        }
	        if (lastElement.getValue() == bitStateChange.getValue()) {	// value must differ from the last one
	            throw new IllegalArgumentException("State did not change");
	        }
    	}

        // append state change to the buffer
        buffer[head] = bitStateChange;
        head = advance(head, 1);

        // if we have overwritten the tail, move it one forward too
        if (head == tail) {
            // Head has wrapped onto the oldest entry, so that entry is given up to keep one slot
            // free.
            tail = advance(tail, 1);
        }
    }

    private int advance(int index, int count) {
        // Java's % can return a negative result, so length is added back. For example, advance(0,
        // -1) with length 5 gives 4.
        int newIndex = (index + count) % buffer.length;
        return newIndex < 0 ? newIndex + buffer.length : newIndex;
    }

    /**
     * pos counts from the oldest stored entry, where 0 is the oldest.
     */
    private BitStateChange at(int pos) {
    	return buffer[advance(tail, pos)];
    }

    private int getCount() {
        // For example, with length 5, head 1 and tail 3, (1-3)%5 = -2 becomes 3 entries.
        return advance(head, -tail);
    }

    private boolean isEmpty() {
        if (head == tail) {
            return true;
        }
        return false;
    }

    /* 
     * Returns the bit states that occur between firstTick and lastTick (inclusive).
     * The first and last elements in the actual returned array do not necessarily
     * have ticks firstTick and lastTick, because there may be no actual bit state
     * changes happening at these ticks.
     */
    public synchronized BitStateChange[] getRange(long firstTick, long lastTick) {
        
    	if (!isEmpty()) {
    		
    		// Look for state change with greater or equal tick
    		int firstIndex = getGreaterOrEqualIndex(firstTick);
            
            if (firstIndex >= 0) {
	            // Look for state change with lessOrEqual tick
	            int lastIndex = getLessOrEqualIndex(lastTick);
	            // Skip if no element lies within the range
	            int count = lastIndex - firstIndex + 1;
	            // If lastTick is before the first entry, or firstTick > lastTick, count is zero or
	            // negative and the result is empty.
	            if (count > 0) {
		            // Create and populate new BitStateChange[]
		            BitStateChange[] range = new BitStateChange[count];
		            for (int i = 0; i < range.length; i++) {
		                range[i] = at(firstIndex + i);
		            }
		            
		            return range;
	            }
            }
    	}
    	
    	return new BitStateChange[0];	// Empty array if nothing matched
    }

    // Finds the first (earliest) element with the greater or equal tick value.
    public synchronized BitStateChange getGreaterOrEqualElement(long tick) {
    	int index = getGreaterOrEqualIndex(tick);
    	return (index < 0) ? null : at(index); 
    }
    
    // Finds the index of first (earliest) element with the greater or equal tick value.
    public int getGreaterOrEqualIndex(long tick) {
    	
    	if (!isEmpty()) {
    		int first = 0;
    		
            // check for tick of first element
    		if (at(first).getTick() >= tick) {
    			return 0;
    		}
    		
            // check for tick of last element
            int last = getCount() - 1;
    		if (at(last).getTick() < tick) {
    			return -1;
    		}
            
            // do a binary search to find the matching element
            while (first < last) {
            	// Lower-bound search that ends with first == last. Among equal ticks, the earliest
            	// one wins.
            	int middle = (first + last) / 2;
                if (at(middle).getTick() < tick) {
                    first = middle + 1;	// eliminate all elements to the left
                } else {
                    last = middle;	// keep the middle element
                }
            }
            
            return first;
        }
        
        return -1;
    }

    
    // Finds the last (latest) element with the less or equal tick value.
    public synchronized BitStateChange getLessOrEqualElement(long tick) {
    	int index = getLessOrEqualIndex(tick);
    	return (index < 0) ? null : at(index);
    }
    
    // Finds the index of last (latest) element with the less or equal tick value.
    public int getLessOrEqualIndex(long tick) {
    	
    	if (!isEmpty()) {
    		
            // check for tick of last element
            int last = getCount() - 1;
    		if (at(last).getTick() <= tick) {
    			return last;
    		}
    		
    		// check for tick of first element
    		int first = 0;
    		if (at(first).getTick() > tick) {
    			return -1;
    		}
            
            // invariant: result is between first and last inclusive
            while (first < last) {
                // Rounding up makes first = middle always progress. Rounding down would loop
                // forever once last == first + 1.
                int middle = (first+last+1) / 2;
                if (at(middle).getTick() > tick) {
                    last = middle-1; // eliminate middle
                } else {
                    first = middle;  // keep middle
                }
            }
            
            return first;
        }
        
        return -1;
    }
}
