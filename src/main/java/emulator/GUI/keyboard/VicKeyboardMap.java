/*
 * Translates host key events into presses and releases of emulated keys or joystick buttons, using
 * a table that is loaded from and saved to a text format. Each event is reduced to a string of
 * scan code and key location, which is looked up to get a key name. That name is then resolved to
 * a joystick button or to a key of the VicKeyboard. load must fill the table first; until then
 * every event finds no name and is ignored.
 */
package emulator.GUI.keyboard;

import emulator.hardware.io.peripherals.Button;
import emulator.hardware.io.peripherals.Joystick;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VicKeyboardMap
{
	static Logger logger = LogManager.getLogger( VicKeyboardMap.class.getName() );

	private static final String        SCANCODE = "scancode=";
	private static final String        RAWCODE = "rawCode=";

	private VicKeyboard                keyboard;
	/**
	 * Maps "(scancode,location)" strings, for example "(30,1)", to key names or to joystick names
	 * such as "joy2".
	 */
	private HashMap<String, String>    key_map;
	private Joystick                   joystick;
	
	public VicKeyboardMap( VicKeyboard keyboard, Joystick joystick )
	{
		this.keyboard = keyboard;
		this.joystick = joystick;
		this.key_map = new HashMap<String, String>();
	}

	public boolean doKeyboardEvent( KeyEvent event )
	{
		int scan_code = getScanCodeFromKeyEvent( event );
		// Built in the same form as the codes written by save, so lookups match the lines that
		// load reads.
		String key = "(" + scan_code + "," + event.getKeyLocation() + ")";
		String key_name = key_map.get( key );
		logger.trace( "(doKeyboardEvent) Key: " + key + " = " + key_name );
		if ( key_name != null )
		{
			Button button = null;
			// A four-character name that starts with joy, in any case, selects a joystick button
			// by its last digit, so "JOY2" gives button 2. Every other name goes to the keyboard.
			if ( (key_name.length() == 4) && (key_name.substring(0, 3).equalsIgnoreCase( "joy" )) )
			{
				button = joystick.getButton( key_name.charAt( 3 ) - '0' );
			} else
				button = keyboard.getKey( key_name );
			if ( button != null )
			{
				// KEY_TYPED and other event types resolve the button but neither press nor release
				// it.
				if ( event.getID() == KeyEvent.KEY_PRESSED )
					button.press();
				else if ( event.getID() == KeyEvent.KEY_RELEASED )
					button.release();
			}
		}
		// Always false, whatever the lookup found.
		return false;
	}
	
	// The scancode is only available from the event's parameter string
	private int getScanCodeFromKeyEvent( KeyEvent event )
	{
		int scan_code = getFieldFromKeyEvent( event, SCANCODE );
		// The JDK fills the scancode on Windows only; on X11 the raw key code less 8 is the PC
		// scan code, e.g. 38 for A gives 30
		if ( scan_code == 0 )
			scan_code = getFieldFromKeyEvent( event, RAWCODE ) - 8;
		return scan_code;
	}

	private int getFieldFromKeyEvent( KeyEvent event, String field )
	{
		// Reads the run of digits that follows the field name. If that run is empty, parseInt throws.
		String key_string = event.paramString();
		int field_start = key_string.indexOf( field );
		int field_end = field_start + field.length(); 
		while ( (field_end < key_string.length()) && Character.isDigit(key_string.charAt( field_end )) ) field_end++;
		// For a param string containing "scancode=30," the scan stops at the comma and "30" is
		// parsed.
		String field_value = key_string.substring( field_start + field.length(), field_end );
		return Integer.parseInt(field_value);
	}

	/**
	 * Writes one name=code line per entry in HashMap iteration order, so the line order in the
	 * file is not fixed.
	 */
	public void save( OutputStream output_stream )
	{
		PrintStream out = new PrintStream( output_stream );
        for ( Map.Entry<String, String> key_info : key_map.entrySet() )
        	out.println( key_info.getValue() + "=" + key_info.getKey() );
	}
	
	/**
	 * Replaces the whole table. The name is the text before the first '=' and the code is the
	 * rest. Blank lines, lines starting with ';', and lines with no '=' or a leading '=' are
	 * skipped, and a repeated code keeps the name from the last such line. An IOException ends
	 * reading without any report, and the entries read so far are kept.
	 */
	public void load( InputStream input_stream )
	{
		key_map.clear();
		InputStreamReader reader = new InputStreamReader( input_stream );
		BufferedReader in = new BufferedReader( reader );
		String line = null;
		try
		{
			while ( (line = in.readLine()) != null )
			{
				if ( line.length() == 0 ) continue;
				if ( line.charAt( 0 ) == ';' ) continue;
				
				int equal_pos = line.indexOf( '=' );
				if ( equal_pos > 0 )
				{
					String key_name = line.substring( 0, equal_pos );
					String key = line.substring( equal_pos + 1 );
					key_map.put( key, key_name );
				}

			}
		}
		catch ( IOException e )
		{
		}		
	}


}
