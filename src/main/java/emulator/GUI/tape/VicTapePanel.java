/*
 * Presents tape deck controls, two status LEDs and a track display for a VicTape, and keeps a
 * small state of idle, play or record. Button clicks change that state or move the tape through
 * actionPerformed. Every change goes through updateState, which refreshes the widgets and pushes
 * the switch settings to the tape. Motor changes reported by the tape arrive through an observer
 * and are handed to the Swing event thread before they touch any widget.
 */
package emulator.GUI.tape;

import emulator.hardware.io.peripherals.VicTape;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractButton;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class VicTapePanel extends JPanel implements ActionListener
{
	/**
	 * Deck states; exactly one holds at a time, and idle is the only state in which the transport
	 * buttons other than stop can be pressed.
	 */
	private static final int          STATE_IDLE = 0;
	private static final int          STATE_PLAY = 1;
	private static final int          STATE_RECORD = 2;
	
	private int state = STATE_IDLE;
	private boolean motor_on = false;
	
	private JButton record_button;
	private JButton play_button;
	private JButton rewind_button;
	private JButton forward_button;
	private JButton stop_button;
	private JButton eject_button;
	private JLabel motor_led;
	private JLabel record_led;
	private JTextField display;
	private JTextField counter;
	private VicTape tape;
	
	/**
	 * initPanel must run before updateState, because updateState dereferences every button, label
	 * and field that initPanel creates. The observer is registered last, so no motor event can
	 * reach updateState before the panel exists.
	 */
	public VicTapePanel( VicTape tape )
	{
		this.tape = tape;
		initPanel();
		updateState();
		tape.addMotorObserver( new MotorStateObserver() );
	}
	
	/**
	 * The one place that maps state and motor_on onto the widgets. In idle, every button except
	 * stop is enabled; in play or record, only stop is. The display adds one to the zero-based
	 * current track, so track 0 of 3 reads "Track 1/3 - " followed by the current length. The last
	 * call tells the tape whether the deck is idle and whether it is recording.
	 */
	private void updateState()
	{
		record_button.setEnabled( state == STATE_IDLE );
		play_button.setEnabled( state == STATE_IDLE );
		rewind_button.setEnabled( state == STATE_IDLE );
		forward_button.setEnabled( state == STATE_IDLE );
		stop_button.setEnabled( state != STATE_IDLE );
		eject_button.setEnabled( state == STATE_IDLE );
		// A new ImageIcon is built on every update, loaded from a file path relative to the
		// working directory.
		record_led.setIcon( new ImageIcon( state == STATE_RECORD ? "images/red-on-16.png" : "images/red-off-16.png" ) );
		motor_led.setIcon( new ImageIcon( motor_on ? "images/green-on-16.png" : "images/green-off-16.png" ) );
		display.setText( "Track " + (tape.getCurrentTrack() + 1) + "/" + tape.getTrackCount() + " - " + tape.getCurrentLength() );
		tape.setSwitch( state == STATE_IDLE, state == STATE_RECORD );
	}
	
	private void initPanel()
	{
		record_button = createButton( "Record", "images/Play24.gif", "record" );
		play_button = createButton( "Play", "images/Play24.gif", "play" );
		rewind_button = createButton( "Rewind", "images/Rewind24.gif", "rewind" );
		forward_button = createButton( "Forward", "images/FastForward24.gif", "forward" );
		stop_button = createButton( "Stop", "images/Stop24.gif", "stop" );
		eject_button = createButton( "Eject", "images/Eject24.gif", "eject" );
		
		record_led = new JLabel( new ImageIcon( "images/red-off-16.png" ) );
		motor_led = new JLabel( new ImageIcon( "images/green-off-16.png" ) );

		display = new JTextField("Display");
		counter = new JTextField("0000");
		// The counter uses the display's font name and style at twice its size.
		counter.setFont( new Font( display.getFont().getName(), display.getFont().getStyle(), display.getFont().getSize() * 2 ) );
		
		JLabel label_record = new JLabel("Save");
		JLabel label_motor = new JLabel("Motor");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(display)
						.addGroup(layout.createSequentialGroup()
								.addComponent(record_button)
								.addComponent(play_button)
								.addComponent(rewind_button)
								.addComponent(forward_button)
								.addComponent(stop_button)
								.addComponent(eject_button)))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addComponent(counter))
						.addGroup(layout.createSequentialGroup()
								.addComponent(record_led)
								.addComponent(label_record))
						.addGroup(layout.createSequentialGroup()
								.addComponent(motor_led)
								.addComponent(label_motor)))
		);

		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addGroup(layout.createSequentialGroup()
								.addComponent(display)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(record_button)
									.addComponent(play_button)
									.addComponent(rewind_button)
									.addComponent(forward_button)
									.addComponent(stop_button)
									.addComponent(eject_button)))
						.addGroup(layout.createSequentialGroup()
								.addComponent(counter)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(record_led)
									.addComponent(label_record))
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(motor_led)
									.addComponent(label_motor)))
				)
		);
		
		// Linking every button to record_button gives all six the width of the widest one, so the
		// row lines up whatever the captions are.
		layout.linkSize(SwingConstants.HORIZONTAL, record_button, play_button);
		layout.linkSize(SwingConstants.HORIZONTAL, record_button, rewind_button);
		layout.linkSize(SwingConstants.HORIZONTAL, record_button, forward_button);
		layout.linkSize(SwingConstants.HORIZONTAL, record_button, stop_button);
		layout.linkSize(SwingConstants.HORIZONTAL, record_button, eject_button);

	}
	
	/**
	 * Every button reports to this panel, which tells the buttons apart by the action command
	 * string set here.
	 */
	private JButton createButton( String button_text, String button_icon, String button_action )
	{
		JButton button = new JButton( button_text, new ImageIcon( button_icon ) );
		button.setVerticalTextPosition( AbstractButton.BOTTOM );
		button.setHorizontalTextPosition( AbstractButton.CENTER );
		button.setActionCommand( button_action );
		button.addActionListener( this );
		return button;
	}
	
	/**
	 * Record, play and stop only change the deck state. Rewind and forward move the tape and leave
	 * the state as it is, then refresh the display from the tape.
	 */
	public void actionPerformed( ActionEvent event )
	{
		if ( event.getActionCommand().equals( "record" ) )
		{
			state = STATE_RECORD;
			updateState();
		}
		else if ( event.getActionCommand().equals( "play" ) )
		{
			state = STATE_PLAY;
			updateState();
		}
		else if ( event.getActionCommand().equals( "stop" ) )
		{
			state = STATE_IDLE;
			updateState();
		}
		else if ( event.getActionCommand().equals( "rewind" ) )
		{
			tape.rewind();
			updateState();
		}
		else if ( event.getActionCommand().equals( "forward" ) )
		{
			tape.forward();
			updateState();
		}
	}

    /**
     * Defers each motor change to the Swing event thread, because widgets may only be changed on
     * that thread.
     */
    class MotorStateObserver implements Observer
    {
    	class MotorStateEvent implements Runnable
    	{
    		private boolean motor_state;

    		public MotorStateEvent( boolean motor_state )
    		{
    			this.motor_state = motor_state;
    		}

    		public void run()
    		{
    			motor_on = ! motor_state;
    			updateState();
    		}
    	}

    	/**
    	 * The argument must be a Boolean: another type throws ClassCastException, and null throws
    	 * NullPointerException when it is unboxed for the constructor.
    	 */
    	public void update( Observable observable, Object motor_state )
    	{
    		SwingUtilities.invokeLater( new MotorStateEvent( (Boolean) motor_state ) );
    	}
    }

	
}
