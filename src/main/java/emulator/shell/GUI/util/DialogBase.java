/*
 * Swing dialog base that adds margin helpers, a centered Ok/Cancel button panel and a boolean
 * result. Subclasses build their content, add the panel from createButtonPanel and show the
 * dialog. The Ok and Cancel listeners both go through closeDialog, which stores the choice and
 * hides the window. Callers read getResult once the dialog is hidden; the flag starts false and
 * changes only through closeDialog.
 */
package emulator.shell.GUI.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class DialogBase extends JDialog {
    /**
     * Every constructor only forwards its arguments to the matching JDialog constructor.
     */
    public DialogBase() {
	}

	public DialogBase(Frame owner) {
		super(owner);
	}

	public DialogBase(Dialog owner) {
		super(owner);
	}

	public DialogBase(Window owner) {
		super(owner);
	}

	public DialogBase(Frame owner, boolean modal) {
		super(owner, modal);
	}

	public DialogBase(Frame owner, String title) {
		super(owner, title);
	}

	public DialogBase(Dialog owner, boolean modal) {
		super(owner, modal);
	}

	public DialogBase(Dialog owner, String title) {
		super(owner, title);
	}

	public DialogBase(Window owner, ModalityType modalityType) {
		super(owner, modalityType);
	}

	public DialogBase(Window owner, String title) {
		super(owner, title);
	}

	public DialogBase(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public DialogBase(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public DialogBase(Window owner, String title, ModalityType modalityType) {
		super(owner, title, modalityType);
	}

	public DialogBase(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}

	public DialogBase(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}

	public DialogBase(Window owner, String title, ModalityType modalityType,
			GraphicsConfiguration gc) {
		super(owner, title, modalityType, gc);
	}

	/**
	 * Wraps the component's current border so the new empty space lies outside it; with no border,
	 * the empty border is used alone. Each call adds another layer, so calling setMargins(c, 5)
	 * twice leaves 10 pixels on every side.
	 */
	public void setMargins (JComponent component, int top, int left, 
							int bottom, int right) { 
	    Border current = component.getBorder(); 
	    Border empty = new EmptyBorder(top, left, bottom, right); 
	    component.setBorder(current == null ? 
	    		empty : new CompoundBorder(empty, current)); 
	} 
	 
	/**
	 * dy goes to the top and bottom, dx to the left and right.
	 */
	public void setMargins (JComponent component, int dy, int dx) {
		setMargins(component, dy, dx, dy, dx);
	}

	public void setMargins (JComponent component, int margin) {
		setMargins(component, margin, margin, margin, margin);
	}

    /**
     * Never reset when the dialog is shown again, so a reused dialog reports its previous choice
     * until a button is pressed.
     */
    private boolean result = false;
    public boolean getResult(){
    	return result;
    }
    
    protected void closeDialog(boolean result) {
    	this.result = result;
    	setVisible(false);
	}

	/**
	 * Each call builds new buttons with their own listeners. Glue on both sides of the sequential
	 * group shares the spare width equally, which keeps the two buttons centered.
	 */
	public JPanel createButtonPanel() {
		JButton buttonOk = new JButton("Ok");
	    buttonOk.addActionListener(new OnOk());
		
        JButton buttonCancel = new JButton("Cancel");
	    buttonCancel.addActionListener(new OnCancel());

        JPanel buttonPanel = new JPanel();
	    GroupLayout layout = new GroupLayout(buttonPanel);
	    buttonPanel.setLayout(layout);
	    layout.setAutoCreateGaps(true);
	    layout.setAutoCreateContainerGaps(true);
	    
	    Component box1 = Box.createHorizontalGlue();
	    Component box2 = Box.createHorizontalGlue();
	    
	    layout.setHorizontalGroup(layout.createSequentialGroup()
	        .addComponent(box1)
	        .addComponent(buttonOk)
	        .addComponent(buttonCancel)
	        .addComponent(box2)
	    );
	    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
	        .addComponent(box1)
	        .addComponent(buttonOk)
	        .addComponent(buttonCancel)
	        .addComponent(box2)
	    );
	    // Links both axes, so Ok and Cancel both take the size of the larger button.
	    layout.linkSize(buttonOk, buttonCancel);
	    return buttonPanel;
	}

	/**
	 * Inner, non-static classes, so each listener closes the dialog instance that created it: Ok
	 * stores true, Cancel stores false.
	 */
	public class OnOk implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
	    	closeDialog(true);
	    }
	}

	public class OnCancel implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
	    	closeDialog(false);
	    }
	}
}
