/*
 * Keeps debugger halt addresses: each key maps to true for a persistent breakpoint or false for a
 * one-shot stop. checkBreak matches either kind, and clearAllStops drops only the stops.
 */
package emulator.hardware.nmos6502;

import java.util.HashMap;
import java.util.Map;

public class BreakPoints {
	private HashMap<Integer, Boolean> breakpoints = new HashMap<Integer, Boolean>();
	
	public boolean checkBreak(int addr) {
		return breakpoints.containsKey(addr);
	}
	
	public void addBreak(int addr) {
		breakpoints.put(addr, true);
	}

	public void removeBreak(int addr) {
		breakpoints.remove(addr);
	}

	public void clearAllStops() {
		HashMap<Integer, Boolean> cleared_map = new HashMap<Integer, Boolean>();
		// The map is rebuilt rather than edited in place, because removing entries while iterating
		// its entry set would break the iteration.
		for (Map.Entry<Integer, Boolean> entry : breakpoints.entrySet()) {
			if (entry.getValue() == true) {
				cleared_map.put(entry.getKey(), entry.getValue());
			}
		}
		breakpoints = cleared_map;
	}

	public void addStop(int addr) {
		breakpoints.put(addr, false);
	}

}
