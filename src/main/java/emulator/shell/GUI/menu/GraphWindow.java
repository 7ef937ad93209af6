/*
 * Shows a BitGraph under a navigation tool bar and keeps the visible tick window in two shared
 * fields: currentTick is the window end and currentGraphRange is its length. Every button and the
 * range box go through moveGraph, which clamps the end tick, hands the window to the graph and
 * repaints. CpuObserver jumps to the latest tick once the CPU stops. createGraphFrame must run
 * before any navigation, since the handlers use panelGraph.
 */
package emulator.shell.GUI.menu;

import emulator.hardware.nmos6502.Cpu6502;
import emulator.shell.GUI.graph.BitGraph;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Base class for windows showing a BitGraph with a navigation tool bar
 */
public abstract class GraphWindow {
  protected BitGraph panelGraph;					// The instance of BitGraph used for displaying

  /**
   * Starts at 1000, matching the range box's preselected entry, so the box and the window length
   * agree before any selection.
   */
  protected long             currentGraphRange = 1000;	// Length of the time scale
  protected long             currentTick       = 0;		// The current end tick

  protected Cpu6502          cpu;						// The NMOS6502 core instance that is observed
  /**
   * Its update reads cpu, so cpu must be set before the observer is notified.
   */
  protected CpuObserver      cpuObserver = new CpuObserver();

  //--------------------------------------------------------------------------

  protected JPanel createGraphFrame() {
	  // The subclass supplies the graph; it is stored here because every navigation handler and
	  // updateGraphRange use panelGraph.
	  panelGraph = createGraph();	  

      // Create the tool bar
	  JToolBar toolBar = createToolBar();
      
	  JPanel graphFrame = new JPanel();
      graphFrame.setLayout(new BorderLayout());
      graphFrame.add(toolBar, BorderLayout.PAGE_START);
      graphFrame.add(panelGraph, BorderLayout.CENTER);    
      
      return graphFrame;
  }
  
  private JToolBar createToolBar() {
	  // Create the tool bar
	  JButton buttonBack = new JButton(new ImageIcon("images/back.png"));
	  buttonBack.setToolTipText("Scroll the graph back in time");
	  buttonBack.addActionListener(new Back());
	  
	  JButton buttonForward = new JButton(new ImageIcon("images/forward.png"));
	  buttonForward.setToolTipText("Scroll the graph forward in time");
	  buttonForward.addActionListener(new Forward());
	  
	  JButton buttonBackPage = new JButton(new ImageIcon("images/Rewind24.gif"));
	  buttonBackPage.setToolTipText("Scroll the graph back in time by one page");
	  buttonBackPage.addActionListener(new PageBack());
	  
	  JButton buttonForwardPage = new JButton(new ImageIcon("images/FastForward24.gif"));
	  buttonForwardPage.setToolTipText("Scroll the graph forward in time by one page");
	  buttonForwardPage.addActionListener(new PageForward());
	  
	  JComboBox boxRange = new JComboBox(new String[] { "10", "100", "1000", "10000", "100000", "1000000", "10000000" });
	  // Selected before the listener is added, so this preset does not fire RangeSelect.
	  boxRange.setSelectedIndex(2);
	  boxRange.addActionListener(new RangeSelect());

	  JToolBar toolBar = new JToolBar();
	  toolBar.add(buttonBackPage);
	  toolBar.add(buttonBack);
	  toolBar.add(boxRange);
	  toolBar.add(new JLabel(" Ticks"));
	  toolBar.add(buttonForward);
	  toolBar.add(buttonForwardPage);  

	  return toolBar;
  }
  
  protected abstract BitGraph createGraph();
  
  protected abstract void onCpuStoppped();
  
  protected abstract long getMaxTicks();
  
  /**
   * Shows the last currentGraphRange ticks ending at currentTick, or starts at 0 while fewer ticks
   * exist. With range 1000, tick 500 gives 0..500 and tick 5000 gives 4001..5000.
   */
  protected void updateGraphRange() {
	  if (panelGraph != null)
		  if (currentTick < currentGraphRange)
			  panelGraph.setRange(0, currentTick);
		  else
			  panelGraph.setRange(currentTick - currentGraphRange + 1, currentTick);
  }
  
  public void moveGraph(long tickOffset) {
	  long newEndTick = currentTick + tickOffset;

	  // Clamped up to one full range first; the upper clamp runs after it, so range 1000 with max
	  // 800 ends at 800.
	  if (newEndTick < currentGraphRange)
		  newEndTick = currentGraphRange;
	  
	  long maxCpuTick = getMaxTicks();
	  
	  if (newEndTick > maxCpuTick)
		  newEndTick = maxCpuTick;

	  currentTick = newEndTick;
	  updateGraphRange();
	  
	  panelGraph.repaint();
  }
  
  public class Forward implements ActionListener {
 	 public void actionPerformed(ActionEvent e) {
 		// Steps by one scale division, using the step count BitGraph computed on its last paint:
 		// range 999 over 5 steps moves 199 ticks.
 		moveGraph(panelGraph.getRange() / panelGraph.getScalesSteps());
 	 }
  }
  
  public class Back implements ActionListener {
 	 public void actionPerformed(ActionEvent e) {
 		moveGraph(-panelGraph.getRange() / panelGraph.getScalesSteps());
 	 }
  }

  public class PageForward implements ActionListener {
 	 public void actionPerformed(ActionEvent e) {
 		moveGraph(currentGraphRange);
 	 }
  }
  
  public class PageBack implements ActionListener {
 	 public void actionPerformed(ActionEvent e) {
 		moveGraph(-currentGraphRange);
 	 }
  }
  
  public class RangeSelect implements ActionListener {
	  public void actionPerformed(ActionEvent e) {
	        JComboBox cb = (JComboBox)e.getSource();
	        String rangeText = (String)cb.getSelectedItem();
	        long newRange = Long.parseLong(rangeText);
	        
	        // Moving the end by the change in length keeps the window start in place. Going from
	        // 1000 to 10000 at tick 1500 moves the end to 10500 before clamping.
	        long offset = newRange - currentGraphRange;
	        // Set before moveGraph, whose lower clamp and updateGraphRange read the new length.
	        currentGraphRange = newRange;
	        
	        moveGraph(offset);
	    }
  }
  
  public class CpuObserver implements Observer, Runnable {
		@Override
		public void update(Observable o, Object arg) {
			// Only a stopped CPU triggers a refresh; notifications while it runs are ignored.
			if (!cpu.isRunning()) {
				// The view is updated and painted later on the Swing event thread, not the
				// notifying thread.
				SwingUtilities.invokeLater(this);
			}
		}

		public void run() {
			// Jumps to the newest tick before the subclass hook, so onCpuStoppped sees the updated
			// window.
			currentTick = getMaxTicks();
			updateGraphRange();
			onCpuStoppped();
			if (panelGraph != null)
				panelGraph.repaint();
		}
  }
}
