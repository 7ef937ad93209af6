/*
 * Profiling window with three tabs, Code, Calls and Tree, shown over the models of a
 * ProfilingStatisticsVM, plus a button that resets the profiler and closes. Double-clicking a
 * table row or tree node passes its address to the presenter, which shows that code. Closing the
 * window through the frame tells the presenter to drop its reference, so the next open builds
 * fresh statistics. initView must be called before the window is shown, because the listeners read
 * the view model and the components it creates.
 */
package emulator.shell.GUI.profiling;

import emulator.GUI.PersistentFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ProfilingStatisticsView extends PersistentFrame {

	private ProfilingStatisticsPresenter presenter;
	private ProfilingStatisticsVM viewModel;
	private JTable codeTable;
	private JTable callTable;
	private JTree callTree;
	
	/**
	 * Only stores the presenter; components and models are attached later by initView.
	 */
	public ProfilingStatisticsView(String appName, ProfilingStatisticsPresenter presenter) {
		super("Profiling", appName);
		this.presenter = presenter;
	}
	
	public void initView(ProfilingStatisticsVM viewModel) {
		this.viewModel = viewModel;
		
		codeTable = new JTable();
		// A row sorter lets users reorder columns, which is why the click handlers convert view
		// rows to model rows before looking up addresses.
		codeTable.setAutoCreateRowSorter(true);
		codeTable.setModel(viewModel.getCodeTableModel());
		codeTable.addMouseListener(new CodeTableListener());
		
		callTable = new JTable();
		callTable.setAutoCreateRowSorter(true);
		callTable.setModel(viewModel.getCallTableModel());
		callTable.addMouseListener(new callTableListener());
		
		callTree = new JTree(viewModel.getCallTreeModel());
		callTree.addMouseListener(new CallTreeListener());
		// A high toggle count keeps the double-click used for jumping to code from also expanding
		// or collapsing the node.
		callTree.setToggleClickCount(5);

		JScrollPane codeList = new JScrollPane(codeTable);
		JScrollPane callList = new JScrollPane(callTable);
		JScrollPane graphList = new JScrollPane(callTree);
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Code", codeList);
		tabbedPane.addTab("Calls", callList);
		tabbedPane.addTab("Tree", graphList);
		
		JButton button = new JButton("Reset & Close");
		button.addActionListener(new ResetAndClose());
		
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.PAGE_AXIS));
		buttonPanel.add(Box.createVerticalGlue());
		buttonPanel.add(button);
		buttonPanel.add(Box.createVerticalGlue());

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
		
	}
	
	/**
	 * Runs the frame's own closing handling first, then tells the presenter that no window is
	 * open.
	 */
	@Override
	public void windowClosing(WindowEvent event) {
		super.windowClosing(event);
		presenter.onCloseView();
	}
	
	public class ResetAndClose implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			presenter.resetStatisticsAndCloseView();
		}
	}
	
	public class CodeTableListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			// Reacts only to a left-button double-click.
			if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
				int rowIndex = codeTable.rowAtPoint(e.getPoint());
				// Translates the clicked row through the sorter; without it, a sorted table would
				// jump to the address of the wrong row.
				int modelRow = codeTable.convertRowIndexToModel(rowIndex);
				presenter.showCode(viewModel.getAddressAtCodeLine(modelRow));
			}
		}
	}
	
	public class callTableListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
				int rowIndex = callTable.rowAtPoint(e.getPoint());
				int modelRow = callTable.convertRowIndexToModel(rowIndex);
				presenter.showCode(viewModel.getAddressAtCall(modelRow));
			}
		}
	}

	public class CallTreeListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			if(e.getButton() == MouseEvent.BUTTON1  && e.getClickCount() == 2) {
				// Null when the click is not on a node, e.g. on empty space below the tree.
				TreePath clickedPath = callTree.getPathForLocation(e.getX(), e.getY());
				if(clickedPath != null) {
					CallTreeModelData node = (CallTreeModelData)clickedPath.getLastPathComponent();
					// Skips the root node, whose address is -1, so only real segments trigger a
					// jump.
					if(node.getAddress() >= 0) {
						presenter.showCode(node.getAddress());
					}
				}
			}
		}
	}
	
}
