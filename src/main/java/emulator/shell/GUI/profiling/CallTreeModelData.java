/*
 * Builds the nodes of the call tree from the profiler's code segments. Each node turns one segment
 * into a display label and recursively creates nodes for the segments it calls. Nodes are served
 * read-only to JTree through the TreeNode interface.
 */
package emulator.shell.GUI.profiling;

import emulator.assembler.AddressDictionary;
import emulator.hardware.HwWord;
import emulator.hardware.debug.profiling.CodeSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.TreeNode;

public class CallTreeModelData implements TreeNode {

	private CallTreeModelData parent = null;
	private List<CallTreeModelData> children = new ArrayList<CallTreeModelData>();
	private String label;
	private int address;
	
	/**
	 * Root node: address -1 marks a node with no code, which the tree's click handler skips.
	 */
	public CallTreeModelData() {
		label = "";
		address = -1;
	}
	
	public CallTreeModelData(CodeSegment codeSegment, AddressDictionary labelMap, Set<CodeSegment> visited) {
		// Label reads "name ($address ,#=calls ,Tot.=total ,Seg.=own)", where own is total minus
		// sub ticks; e.g. total 900, sub 600 gives Seg.=300.
		label = new StringBuilder()
			.append(labelMap.getLabel(codeSegment.getEnterAddress())).append(" ($")
			.append(new HwWord(codeSegment.getEnterAddress())).append(" ,#=")
			.append(codeSegment.getCallCount()).append(" ,Tot.=")
			.append(codeSegment.getSumTicks()).append(" ,Seg.=")
			.append(codeSegment.getSumTicks()-codeSegment.getSubTicks()).append(")")
			.toString();
		address = codeSegment.getEnterAddress();
		// visited holds the segments on the current path from the top; a segment already on it
		// becomes a leaf, so recursive call chains stop instead of recursing forever.
		if(!visited.contains(codeSegment)) {
			visited.add(codeSegment);
			for(CodeSegment child : codeSegment.getChildren()) {
				children.add(new CallTreeModelData(child, labelMap, visited));
			}
			// Removed after the subtree is built, so the same segment can still be expanded on
			// other branches.
			visited.remove(codeSegment);
		}
	}
	
	@Override
	public String toString() {
		return label;
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		return children.get(childIndex);
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public TreeNode getParent() {
		return parent;
	}

	@Override
	public int getIndex(TreeNode node) {
		return children.indexOf(node);
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public boolean isLeaf() {
		return children.isEmpty();
	}

	@Override
	public Enumeration<CallTreeModelData> children() {
		return Collections.enumeration(children);
	}
	
	public void addChild(CodeSegment codeSegment, AddressDictionary labelMap) {
		// Each top-level segment starts with an empty visited set, so cycle detection is per
		// subtree.
		children.add(new CallTreeModelData(codeSegment, labelMap, new HashSet<CodeSegment>()));
	}
	
	public int getAddress() {
		return address;
	}
	
}
