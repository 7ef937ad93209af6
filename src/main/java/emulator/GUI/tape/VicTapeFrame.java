/*
 * Opens a window titled Vic Tape, with a VicTapePanel for the given tape filling its whole area;
 * closing the window ends the application.
 */
package emulator.GUI.tape;

import emulator.GUI.PersistentFrame;
import emulator.hardware.io.peripherals.VicTape;

import java.awt.BorderLayout;

public class VicTapeFrame extends PersistentFrame {
	
	VicTapePanel panel;

	public VicTapeFrame( String app_name, VicTape tape ) {
		super("Vic Tape", app_name );
		this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		
		panel = new VicTapePanel( tape );
		this.setLayout( new BorderLayout() );
		this.add( panel, BorderLayout.CENTER );
	}
}
