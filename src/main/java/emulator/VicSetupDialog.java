/*
 * A setup dialog lets the user choose between the Vic-20 and the Vic-1541 system and toggle IEC
 * simulation, FE3 support and port state logging, after which main launches the chosen system. The
 * combo box listener stores the selected index and enables or disables options, while the
 * checkboxes are copied into the EmulatorConfig only when the dialog closes with a true result.
 * main reads the result, the index and the config after setVisible returns and passes its args on
 * to the chosen runEmulator.
 */
package emulator;

import emulator.shell.GUI.util.DialogBase;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VicSetupDialog extends DialogBase {
  static Logger logger = LogManager.getLogger(VicSetupDialog.class.getName());

  /**
   * These values must match the item order of the combo box, since the listener stores
   * getSelectedIndex directly as the system index.
   */
  public static final int VIC20 = 0;
  public static final int VIC1541 = 1;

  /**
   * Starts as VIC20, matching the combo box's first item, so it is correct even when the user
   * never changes the selection.
   */
  private int systemIndex = VIC20;
  /**
   * Holds all-false defaults until closeDialog copies the checkbox states; on cancel it keeps
   * them.
   */
  private EmulatorConfig emulatorConfig = new EmulatorConfig();

  private JCheckBox selectIecSimulation;
  private JCheckBox selectFe3Support;
  private JCheckBox selectPortStateLogging;

  /** Constructs a new setup dialog
   *
   * @param owner specifies the parent frame of the dialog
   */
  public VicSetupDialog(JFrame owner) {
    super(owner,"Setup Emulator",true);
    buildContents();
    pack();
    setLocationRelativeTo(null);
  }

  /** Retrieves the emulator configuration that has been selected by the user
   *
   * @return the selected emulator configuration
   */
  public EmulatorConfig getEmulatorConfig() { return emulatorConfig; }

  /** Retrieves the index of the system that a user has selected for emulation
   *
   * @return returns the index of the system that the user has selected. The
   * method may return one of the following constants:
   * <ul>
   * <li><b>{@link #VIC20}</b> if the user has selected to emulate the C=20
   * computer</li>
   * <li><b>{@link #VIC1541}</b> if the user has selected to emulate the
   * Vic1541 floppy disk drive</li>
   * </ul>
   */
  public int getSystemIndex() { return systemIndex; }

  private void buildContents() {
    // Item 0 is the Vic-20 and item 1 the Vic-1541, matching VIC20 and VIC1541.
    JComboBox selectSystem = new JComboBox(new String[] {
      "Vic-20","Vic-1541 (experimental)"
    });
    selectSystem.addActionListener(new SystemSelectListener());
    selectSystem.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    selectSystem.setToolTipText("<html>"
      + "<b>Select the system you want to run.</b><br><br>"
      + "<i>Note: VIC-1541 Emulation is experimental and does not "
      + "emulate the hardware yet</i>"
      + "</html>"
    );
    selectPortStateLogging = new JCheckBox("Log port state (slow)");
    selectPortStateLogging.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    selectPortStateLogging.setToolTipText("<html>"
      + "<b>Enables logging for VIA I/O</b><br><br>"
      + "This option enables logging of I/O states for both VIAs and extends "
      + "the VIA state window by a graph showing the logged values."
      + "<br><i>Note: Port state logging slows down emulation by ~25%</i>"
      + "</html>"
    );
    selectIecSimulation = new JCheckBox("IEC device simulation");
    selectIecSimulation.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    selectIecSimulation.setToolTipText("<html>"
      +"<b>Enables a simple emulation for IEC devices</b><br><br>"
      +"The IEC simulator emulates the communication protocol of Commodore's "
      +"serial bus."
      +"At present, the emulator supports two devices:"
      +"<ul>"
      +"<li><i>Printer</i> is like a null device that \"consumes\" every byte "
      +"and discards it immediately.</li>"
      +"<li><i>Disk</i> is a file system driver that supports reading files "
      +"(including \"$\") from the local file system.</li>"
      +"</ul></html>"
    );
    selectFe3Support = new JCheckBox("FE3 RAM support");
    selectFe3Support.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    selectFe3Support.setToolTipText("<html>"
      +"<b>Enables support for the Super RAM mode of the Final Epansion 3</b>"
      +"<br><br>Super RAM mode is fully supported by the emulation. "
      +"Although the debugger is not aware of the extra RAM,<br>"
      +"you can always view and edit all RAM Banks of the Final expansion "
      +"in the memory window."
      +"</html>"
    );

    // The options stack vertically in the centre with the inherited button panel at the bottom;
    // the left alignment set on each component keeps them flush in the BoxLayout.
    JPanel panelOptions = new JPanel();
    panelOptions.setLayout(new BoxLayout(panelOptions,BoxLayout.PAGE_AXIS));
    panelOptions.add(selectSystem);
    panelOptions.add(selectIecSimulation);
    panelOptions.add(selectFe3Support);
    panelOptions.add(selectPortStateLogging);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panelOptions,BorderLayout.CENTER);
    getContentPane().add(createButtonPanel(),BorderLayout.PAGE_END);
  }


  /**
   * Only IEC simulation and FE3 support depend on the system; port logging stays enabled for both,
   * as Vc1541Main reads only that flag. Disabling a box does not clear it.
   */
  private void updateDialogState() {
    selectIecSimulation.setEnabled(systemIndex == VIC20);
    selectFe3Support.setEnabled(systemIndex == VIC20);
  }


  @Override
  protected void closeDialog(boolean result) {
    // Copies the boxes only on a true result, disabled ones included, so an FE3 or IEC choice made
    // before switching to the Vic-1541 still lands in the config; Vc1541Main ignores those flags.
    if (result) {
      emulatorConfig.setEnableFe3Support(selectFe3Support.isSelected());
      emulatorConfig.setEnableIecSimulation(selectIecSimulation.isSelected());
      emulatorConfig.setEnablePortLogging(selectPortStateLogging.isSelected());
    }
    super.closeDialog(result);
  }


  /** Tracks the system chosen in the combo box and updates the options
   */
  public class SystemSelectListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      JComboBox selectSystem = (JComboBox)e.getSource();
      // The outer instance's field is set first, then the options are enabled or disabled to match
      // it.
      VicSetupDialog.this.systemIndex = selectSystem.getSelectedIndex();
      updateDialogState();
    }

  }

  public static void main(String[] args) throws FileNotFoundException,IOException {

    try {
      // A look and feel failure is only logged; the dialog still opens with the default one.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ex) {
      logger.error("Failed to set system look & feel.", ex);
    }

    VicSetupDialog setupDialog = new VicSetupDialog(null);
    setupDialog.setVisible(true);
    // Disposed, so that nothing keeps the program alive after Cancel
    setupDialog.dispose();
    // Nothing runs unless the result is true; an index other than VIC20 or VIC1541 shows an error
    // message instead of starting a system.
    if (setupDialog.getResult()) {
      switch (setupDialog.getSystemIndex()) {
      case VIC20:
        VicMain.runEmulator(args,setupDialog.getEmulatorConfig());
        break;
      case VIC1541:
        Vc1541Main.runEmulator(args,setupDialog.getEmulatorConfig());
        break;
      default:
        JOptionPane.showMessageDialog(null,
          "System configuration " + setupDialog.getSystemIndex()
          + " is not valid!",
          "Error running emulator", JOptionPane.ERROR_MESSAGE
        );
        break;
      }
    }

  }

}
