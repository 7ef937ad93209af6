/*
 * Builds and tracks the console's Window menu. Each item gets a listener for one window ID, made
 * from the hardware references the ConsoleFrame holds at that moment, and is stored by ID in
 * window_menu_map. As an observer of WindowManager, it resets every item's icon to selected or
 * unselected on each change. Open and closed states are saved in Java Preferences under appName +
 * "$" + id, and restoring them clicks each item whose stored state differs from the current one.
 */
package emulator.shell.GUI;

import emulator.hardware.nmos6502.Cpu6502;
import emulator.shell.GUI.menu.WindowConfiguration;
import emulator.shell.GUI.menu.WindowDebug;
import emulator.shell.GUI.menu.WindowIEC;
import emulator.shell.GUI.menu.WindowMemory;
import emulator.shell.GUI.menu.WindowSettings;
import emulator.shell.GUI.menu.WindowVia;
import emulator.shell.GUI.windows.WindowManager;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WindowData implements Observer
{
	static Logger logger = LogManager.getLogger(WindowData.class.getName());
	
	private WindowManager window_manager;
	private ImageIcon menu_selected_icon;
	private ImageIcon menu_unselected_icon;
	/**
	 * Holds only items whose listener was created; a failed window is left out of saving and
	 * restoring too.
	 */
	private HashMap<Integer, JMenuItem> window_menu_map;
	private ConsoleFrame console;

	public final static int WINDOW_ID_MEMORY = 1; 
	public final static int WINDOW_ID_CONFIGURATION = 2;
	public final static int WINDOW_ID_DEBUG = 3;
	public final static int WINDOW_ID_IECLOG = 4;
	public final static int WINDOW_ID_VIA1 = 5;
	public final static int WINDOW_ID_VIA2 = 6;
	public final static int WINDOW_ID_SETTINGS = 7;
	

	/**
	 * Items stay empty until addWindowMenu runs, so updates before that change nothing.
	 */
	public WindowData(String appName, ConsoleFrame console)
	{
		this.console = console;
        window_manager = new WindowManager(appName);
        window_manager.addObserver(this);
        menu_selected_icon = new ImageIcon("images/menu_selected_icon.png");
        menu_unselected_icon = new ImageIcon("images/menu_unselected_icon.png");
        window_menu_map = new HashMap<Integer, JMenuItem>();
	}


	void addWindowMenu(JMenu menu, String caption, int window_id)
	{
		// Any exception while making the listener, such as a CPU that is not a Cpu6502, skips both
		// the map entry and the menu item. The failure is only logged at info level.
		try
		{
			JMenuItem menu_item = new JMenuItem(caption, this.menu_unselected_icon);
			menu_item.addActionListener(createListenerForId(window_id));
			this.window_menu_map.put(window_id, menu_item); 
			menu.add(menu_item);
		} 
		catch ( Exception ex )
		{
			logger.info("Window \"" + caption + "\" not available.", ex);
		}
	}


	/**
	 * The getters run now, so anything set on the console later does not reach this window. An ID
	 * outside 1 to 7 returns null.
	 */
	private ActionListener createListenerForId(int window_id)
	{
		ActionListener windowListener = null;
		/**
		 * Kommandos, die auf Mouse reagieren
		 */
		if ( window_id == WINDOW_ID_MEMORY ) 
			windowListener = new WindowMemory(this.window_manager, window_id, console.getAssembler(), console.getMemory());
		else if ( window_id == WINDOW_ID_CONFIGURATION )
			windowListener = new WindowConfiguration(this.window_manager, window_id, console.getBus());
		else if ( window_id == WINDOW_ID_DEBUG )
			windowListener = new WindowDebug(this.window_manager, window_id, console.getAssembler(), (Cpu6502) console.getCpu(), console.getMemory());
		else if ( window_id == WINDOW_ID_IECLOG )
			windowListener = new WindowIEC(this.window_manager, window_id, console.getIecSim(), console.getVia1(), (Cpu6502) console.getCpu(),
					console.getPortStateHistory1(), console.getPortStateHistory2());
		else if ( window_id == WINDOW_ID_VIA1 )
			windowListener = new WindowVia(this.window_manager, window_id, "VIA 1", console.getVia1(), (Cpu6502) console.getCpu(),
					console.getPortStateHistory1());
		else if ( window_id == WINDOW_ID_VIA2 )
			windowListener = new WindowVia(this.window_manager, window_id, "VIA 2", console.getVia2(), (Cpu6502) console.getCpu(),
					console.getPortStateHistory2());
		else if ( window_id == WINDOW_ID_SETTINGS)
			windowListener = new WindowSettings(this.window_manager, window_id, console.getClock());

		return windowListener;
    }

	public void update(Observable arg0, Object arg1)
	{
		this.updateWindowStates();
	}

	
	/**
	 * Übernimmt den Status des Fensterverwaltungsdemons um das Menu zu korrigieren.
	 */
	void updateWindowStates()
	{
		// Example: if window 3 is active, the Debug item shows the selected icon, and all others
		// show the unselected one.
		for ( Map.Entry<Integer, JMenuItem> entry : this.window_menu_map.entrySet() )
		{
			if ( this.window_manager.isWindowActive(entry.getKey()) )
			{ 
				entry.getValue().setIcon(this.menu_selected_icon);
			} 
            else
            {  
            	entry.getValue().setIcon(this.menu_unselected_icon);
            }
		}
	}

	/**
	 * Speichert die Fensterzustände (aktiv, deaktiv)  
	 */
	public void saveWindowStates()
	{
		Preferences cfg = Preferences.userNodeForPackage(this.getClass());
		for ( Map.Entry<Integer, JMenuItem> entry : this.window_menu_map.entrySet() )
		{
			// The key joins the app name and the ID, for example name X and the Debug window give
			// "X$3", so each app keeps its own states.
			cfg.putBoolean(this.window_manager.getAppName() + "$" + entry.getKey(), this.window_manager.isWindowActive(entry.getKey()));  
		}
	}

	/**
	 * Stellt die Fensterzustände (aktiv, deaktiv)  wieder her. 
	 */
	public void restoreWindowStates()
	{
		Preferences cfg = Preferences.userNodeForPackage(this.getClass());
		for ( Map.Entry<Integer, JMenuItem> entry : this.window_menu_map.entrySet() )
		{
			// A missing key counts as closed.
			boolean make_active = cfg.getBoolean(this.window_manager.getAppName() + "$" + entry.getKey(), false);
			// Clicks only on a mismatch, so windows already in the stored state are left alone.
			if ( make_active != this.window_manager.isWindowActive( entry.getKey() ) )
            {
                entry.getValue().doClick(); // Activate window  
            }
		}
	}


}
