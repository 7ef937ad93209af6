/*
 * Swing tree model rooted at an empty CallTreeModelData node, which getRootNode returns typed so
 * top-level segments can be added.
 */
package emulator.shell.GUI.profiling;

import javax.swing.tree.DefaultTreeModel;

public class CallTreeModel extends DefaultTreeModel {
	
	public CallTreeModel() {
		super(new CallTreeModelData());
	}
	
	public CallTreeModelData getRootNode() {
		return (CallTreeModelData)super.getRoot();
	}
	
}
