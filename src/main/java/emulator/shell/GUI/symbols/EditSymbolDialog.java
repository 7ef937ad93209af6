/*
 * Shows a modal form for one symbol: the address as read-only "$" plus HwWord text, the label and
 * remark as editable text fields, and the type as a combo box whose selected index is the type
 * number. Edited values are copied into fields only when closeDialog receives true. On cancel the
 * getters return the defaults: null label and remark, and type 0. The caller shows the dialog and
 * then reads getLabel, getRemark and getSymbolType.
 */
package emulator.shell.GUI.symbols;

import emulator.assembler.SymbolTableEntry;
import emulator.hardware.HwWord;
import emulator.shell.GUI.util.DialogBase;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog to edit a symbol. 
 * 
 */
public class EditSymbolDialog extends DialogBase
{
	
	/**
	 * Stays null until a confirmed close copies the text field into it.
	 */
	private String remark;
	private String label;
	/**
	 * Defaults to 0, the index of the blank type name, so a cancelled edit reports type 0.
	 */
	private int type;
	private JTextField fieldSymbol;
	private JTextField fieldRemark;
	/**
	 * The selected index is the type number itself, so the list order defines the mapping.
	 */
	private JComboBox fieldType;

	public EditSymbolDialog(JFrame owner, SymbolTableEntry symbol)
	{
		super(owner, "Edit symbol", true);
		buildContents(symbol);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Create the dialog contents.
	 * 
	 * @param symbol Symbol to edit
	 */
	private void buildContents(SymbolTableEntry symbol)
	{
		JLabel labelAddress = new JLabel("Address");
		JLabel labelSymbol = new JLabel("Label");
		JLabel labelRemark = new JLabel("Remark");
		JLabel labelType = new JLabel("Type");
		
		JLabel fieldAddress = new JLabel("$" + new HwWord(symbol.getAddress()));
		this.fieldSymbol = new JTextField(symbol.getLabel());
		this.fieldRemark = new JTextField(symbol.getRemark());
		// Names must stay in the same order as typeNames in SymbolTableModel, e.g. type 2 selects
		// "Data". JComboBox.setSelectedIndex throws IllegalArgumentException for a type outside
		// 0..6.
		this.fieldType = new JComboBox<String>(new String[] { "", "Code", "Data", "Word", "Text", "Chip", "Empty" });
		fieldType.setSelectedIndex(symbol.getType());

		JPanel editPanel = new JPanel();
		GroupLayout layout = new GroupLayout(editPanel);
		editPanel.setLayout(layout);

		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// Two columns: all captions in the first and the matching value widgets in the second,
		// both left-aligned.
		layout.setHorizontalGroup(layout.createSequentialGroup().
				addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
						addComponent(labelAddress).
						addComponent(labelSymbol).
						addComponent(labelRemark).
						addComponent(labelType)).
				addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
						addComponent(fieldAddress).
						addComponent(fieldSymbol).
						addComponent(fieldRemark).
						addComponent(fieldType)));
		// Each vertical row pairs one caption with its widget, so the two groups must list
		// components in the same order.
		layout.setVerticalGroup(layout.createSequentialGroup().
				addGroup(layout.createParallelGroup().addComponent(labelAddress).addComponent(fieldAddress)).
				addGroup(layout.createParallelGroup().addComponent(labelSymbol).addComponent(fieldSymbol)).
				addGroup(layout.createParallelGroup().addComponent(labelRemark).addComponent(fieldRemark)).
				addGroup(layout.createParallelGroup().addComponent(labelType).addComponent(fieldType)));
		// Gives the four captions one shared width so the value column lines up.
		layout.linkSize(SwingConstants.HORIZONTAL, labelAddress, labelSymbol, labelRemark, labelType);

		getContentPane().setLayout(new BorderLayout());
		add(editPanel, BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.PAGE_END);
	}
	
	/**
	 * Close the dialog.
	 * 
	 * @param result Button state
	 */
	@Override
	protected void closeDialog(boolean result)
	{
		// Widget state is copied before handing over to the base class, and only on a positive
		// result, so cancel leaves the getters at their defaults.
		if (result) {
			this.label = fieldSymbol.getText();
			this.remark = fieldRemark.getText();
			this.type = fieldType.getSelectedIndex();
		}
		super.closeDialog(result);
	}
	
	/**
	 * Remark text after editing. Will be null if the edit was cancelled.
	 * 
	 * @return Remark text
	 */
	public String getRemark()
	{
		return remark;
	}
	
	/**
	 * Label for the symbol after editing.
	 * 
	 * @return Label
	 */
	public String getLabel()
	{
		return this.label;
	}
	
	/**
	 * Symbol type index after editing.
	 * 
	 * @return Type index
	 */
	public int getSymbolType()
	{
		return this.type;
	}
}
