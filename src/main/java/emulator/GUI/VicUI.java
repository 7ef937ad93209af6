package emulator.GUI;

import emulator.GUI.display.VicDisplayRegistry;
import emulator.GUI.display.VicScreen;
import emulator.GUI.keyboard.VicKey;
import emulator.GUI.keyboard.VicKeyboard;
import emulator.GUI.keyboard.VicKeyboardFrame;
import emulator.GUI.keyboard.VicKeyboardMap;
import emulator.GUI.tape.VicTapeFrame;
import emulator.hardware.CPU;
import emulator.hardware.clock.Clock;
import emulator.hardware.io.peripherals.Joystick;
import emulator.hardware.io.peripherals.KeyboardMatrix;
import emulator.hardware.io.peripherals.VicTape;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The VIC-20 windows: the screen the video chip draws into, registered as "VicScreen", and the
 * on-screen keyboard, and the tape deck where one is set. Host keys reach the emulated keys and the joystick through the key map while
 * one of these two windows has the focus. Whatever a program does not set before run() is left
 * out: no key map file, no joystick, no speed in the title.
 */
public class VicUI {

	/**
	 * Key ids in matrix order, column by column (VIA2 port B bit), each column from row 0 to row
	 * 7 (VIA2 port A bit). The key map names the keys by these ids.
	 */
	private static final String[] MATRIX = {
		"1", "LEFTARROW", "CTRL", "RUNSTOP", "SPACE", "CBM", "Q", "2",
		"3", "W", "A", "LSHIFT", "Z", "S", "E", "4",
		"5", "R", "D", "X", "C", "F", "T", "6",
		"7", "Y", "G", "V", "B", "H", "U", "8",
		"9", "I", "J", "N", "M", "K", "O", "0",
		"PLUS", "P", "L", "COMMA", "PERIOD", "COLON", "AT", "MINUS",
		"POUND", "STAR", "SEMICOLON", "SLASH", "RSHIFT", "EQUALS", "UPARROW", "HOME",
		"DEL", "RETURN", "CRSRRIGHT", "CRSRDOWN", "F1", "F3", "F5", "F7"
	};

	private static KeyboardMatrix matrix = null;
	private static String keyboard_map_name = null;
	private static Joystick joystick = null;
	private static Clock clock = null;
	private static CPU cpu = null;
	private static String app_name = "Vic20";
	private static VicTape tape = null;

	private static PersistentFrame screen_frame;
	private static long clock_speed = 0;
	// Until the CPU reports its state
	private static boolean running = true;

	public static void setMatrix(KeyboardMatrix matrix) {
		VicUI.matrix = matrix;
	}

	public static void setKeyboardMapName(String keyboard_map_name) {
		VicUI.keyboard_map_name = keyboard_map_name;
	}

	public static void setJoystick(Joystick joystick) {
		VicUI.joystick = joystick;
	}

	public static void setClock(Clock clock) {
		VicUI.clock = clock;
	}

	public static void setCpu(CPU cpu) {
		VicUI.cpu = cpu;
	}

	public static void setAppName(String app_name) {
		VicUI.app_name = app_name;
	}

	public static void setTape(VicTape tape) {
		VicUI.tape = tape;
	}

	/**
	 * Opens the windows on the event thread and returns at once.
	 */
	public static void run() {
		SwingUtilities.invokeLater(VicUI::createAndShowGUI);
	}

	private static void createAndShowGUI() {
		VicScreen screen = new VicScreen(2, 2 * 208, 2, 2 * 260);
		screen_frame = new PersistentFrame(app_name, app_name);
		screen_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Focusable, so that the window gets the host keys
		screen.setFocusable(true);
		screen_frame.add(screen);
		screen_frame.restorePosition();
		screen_frame.setVisible(true);
		VicDisplayRegistry.registerDisplay("VicScreen", screen);

		VicKeyboard keyboard = createKeyboard();
		PersistentFrame keyboard_frame = new VicKeyboardFrame(app_name, keyboard);
		// Below the screen, unless a saved position says otherwise
		keyboard_frame.setLocation(0, screen_frame.getHeight());
		keyboard_frame.restorePosition();
		keyboard_frame.setVisible(true);

		if (tape != null) {
			PersistentFrame tape_frame = new VicTapeFrame(app_name, tape);
			tape_frame.setLocation(screen_frame.getWidth(), 0);
			tape_frame.restorePosition();
			tape_frame.setVisible(true);
		}

		// An unattached joystick has no buttons, so the joystick lines of the map do nothing
		VicKeyboardMap key_map = new VicKeyboardMap(keyboard, (joystick != null) ? joystick : new Joystick());
		if (keyboard_map_name != null) {
			try {
				key_map.load(new FileInputStream(keyboard_map_name));
			} catch (FileNotFoundException e) {
				System.err.println("No key map: " + e.getMessage());
			}
		}
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event -> {
			Component window = SwingUtilities.getRoot(event.getComponent());
			if (window == screen_frame || window == keyboard_frame) {
				key_map.doKeyboardEvent(event);
			}
			return false;
		});

		if (clock != null) {
			clock.addClockSpeedObserver((observable, speed) -> {
				clock_speed = (Long) speed;
				showState();
			});
		}
		if (cpu != null) {
			cpu.addRunningStateObserver((observable, state) -> {
				running = (Boolean) state;
				showState();
			});
		}
		showState();
	}

	/**
	 * Shows whether the CPU runs and the measured clock speed in the screen's title.
	 */
	private static void showState() {
		String title = app_name;
		if (!running) {
			title += " (halted)";
		}
		if (clock_speed > 0) {
			title += " " + (clock_speed / 1000) + " kHz";
		}
		final String new_title = title;
		SwingUtilities.invokeLater(() -> screen_frame.setTitle(new_title));
	}

	/**
	 * The keys line by line as on the VIC-20, each attached to its place in the matrix.
	 */
	private static VicKeyboard createKeyboard() {
		VicKeyboard keyboard = new VicKeyboard(5);
		addKey(keyboard, 0, "LEFTARROW", "\u2190", 1, 0, false);
		for (String id : "1 2 3 4 5 6 7 8 9 0".split(" ")) {
			addKey(keyboard, 0, id, id, 1, 0, false);
		}
		addKey(keyboard, 0, "PLUS", "+", 1, 0, false);
		addKey(keyboard, 0, "MINUS", "-", 1, 0, false);
		addKey(keyboard, 0, "POUND", "\u00a3", 1, 0, false);
		addKey(keyboard, 0, "HOME", "CLR\nHOME", 1, 0, false);
		addKey(keyboard, 0, "DEL", "INST\nDEL", 1, 0, false);
		addKey(keyboard, 0, "F1", "f1\nf2", 1, 0.5, false);

		addKey(keyboard, 1, "CTRL", "CTRL", 1.5, 0, false);
		for (String id : "Q W E R T Y U I O P".split(" ")) {
			addKey(keyboard, 1, id, id, 1, 0, false);
		}
		addKey(keyboard, 1, "AT", "@", 1, 0, false);
		addKey(keyboard, 1, "STAR", "*", 1, 0, false);
		addKey(keyboard, 1, "UPARROW", "\u2191", 1, 0, false);
		addKey(keyboard, 1, "RESTORE", "RESTORE", 1.5, 0, false);
		addKey(keyboard, 1, "F3", "f3\nf4", 1, 0.5, false);

		addKey(keyboard, 2, "RUNSTOP", "RUN\nSTOP", 1, 0, false);
		addKey(keyboard, 2, "SHIFTLOCK", "SHIFT\nLOCK", 1, 0, true);
		for (String id : "A S D F G H J K L".split(" ")) {
			addKey(keyboard, 2, id, id, 1, 0, false);
		}
		addKey(keyboard, 2, "COLON", ":", 1, 0, false);
		addKey(keyboard, 2, "SEMICOLON", ";", 1, 0, false);
		addKey(keyboard, 2, "EQUALS", "=", 1, 0, false);
		addKey(keyboard, 2, "RETURN", "RETURN", 2, 0, false);
		addKey(keyboard, 2, "F5", "f5\nf6", 1, 0.5, false);

		addKey(keyboard, 3, "CBM", "C=", 1, 0, false);
		addKey(keyboard, 3, "LSHIFT", "SHIFT", 1.5, 0, false);
		for (String id : "Z X C V B N M".split(" ")) {
			addKey(keyboard, 3, id, id, 1, 0, false);
		}
		addKey(keyboard, 3, "COMMA", ",", 1, 0, false);
		addKey(keyboard, 3, "PERIOD", ".", 1, 0, false);
		addKey(keyboard, 3, "SLASH", "/", 1, 0, false);
		addKey(keyboard, 3, "RSHIFT", "SHIFT", 1.5, 0, false);
		addKey(keyboard, 3, "CRSRDOWN", "CRSR\n\u2191\u2193", 1, 0, false);
		addKey(keyboard, 3, "CRSRRIGHT", "CRSR\n\u2190\u2192", 1, 0, false);
		addKey(keyboard, 3, "F7", "f7\nf8", 1, 0.5, false);

		addKey(keyboard, 4, "SPACE", "", 8, 4, false);
		return keyboard;
	}

	/**
	 * SHIFT LOCK latches the left SHIFT; RESTORE is outside the matrix, on the negative row.
	 */
	private static void addKey(VicKeyboard keyboard, int line, String id, String caption,
			double width, double pre_space, boolean is_toggle) {
		int index = Arrays.asList(MATRIX).indexOf(id.equals("SHIFTLOCK") ? "LSHIFT" : id);
		int row = (index < 0) ? -1 : index % 8;
		VicKey key = new VicKey(caption, width, pre_space, is_toggle);
		keyboard.addKey(line, id, key.attachToMatrix(matrix, row, index / 8));
	}
}
