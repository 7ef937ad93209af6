/*
 * Holds keys in a fixed number of rows for layout, plus a lookup from id to key that the keyboard
 * map uses to find keys by name.
 */
package emulator.GUI.keyboard;

import emulator.hardware.io.peripherals.Button;

import java.util.HashMap;

public class VicKeyboard {
	private VicKeyboardRow[] key_rows;
	private HashMap<String, VicKey> key_map;

	public VicKeyboard(int rows) {
		key_rows = new VicKeyboardRow[rows];
		for (int i = 0; i < rows; i++)
			key_rows[i] = new VicKeyboardRow();
		key_map = new HashMap<String, VicKey>();
	}

	/**
	 * row must be below the count given to the constructor. A null id leaves the key reachable
	 * only by position, and a repeated id replaces the earlier key in the lookup.
	 */
	public void addKey(int row, String id, VicKey key) {
		key_rows[row].addKey(key);
		if (id != null)
			key_map.put(id, key);
	}

	public int getRows() {
		return key_rows.length;
	}

	public int getCols(int row) {
		return key_rows[row].getCount();
	}

	public VicKey getKey(int row, int col) {
		return key_rows[row].getKey(col);
	}

	public Button getKey(String key_name) {
		return key_map.get(key_name);
	}
}
