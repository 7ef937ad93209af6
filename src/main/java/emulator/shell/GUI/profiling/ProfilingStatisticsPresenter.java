/*
 * Opens and manages the profiling statistics window. When the window is first toggled, it reads
 * the CPU profiler behind the code panel into a view model. Per-address cycle counts feed the code
 * table. The call graph feeds the call table and call tree. Views call back into it to jump to an
 * address in the code panel and to report that they closed. The view reference doubles as the
 * "window open" flag.
 */
package emulator.shell.GUI.profiling;

import emulator.hardware.debug.AddressStatistics;
import emulator.hardware.debug.CpuProfiler;
import emulator.hardware.debug.profiling.CodeSegment;
import emulator.shell.GUI.debugger.CodePanel;

import java.util.Collection;

public class ProfilingStatisticsPresenter {
	
	private CodePanel codePanel = null;
	private ProfilingStatisticsView view = null;
	private String appName;

	public ProfilingStatisticsPresenter(String appName, CodePanel codePanel) {
		this.appName = appName;
		this.codePanel = codePanel;
	}

	/**
	 * Builds the window and its statistics only when none is open; otherwise brings the existing
	 * window forward, with the statistics it was built with.
	 */
	public void toggleView() {
		if(view == null) {
			view = new ProfilingStatisticsView(appName, this);
			view.initView(createViewModel());
			view.restorePosition();
			view.setVisible(true);
		} else {
			view.toFront();
		}
	}
	
	private ProfilingStatisticsVM createViewModel() {
		ProfilingStatisticsVM profilingStatisticsVM = new ProfilingStatisticsVM();
		
		CpuProfiler profiler = codePanel.getProfiler();
		
		long totalTicks = 0;
		// Visits all 65536 addresses; only addresses with a nonzero cycle count become rows, and
		// their counts are summed.
		for(int address=0; address<=0xffff; address++) {
			AddressStatistics statistics = profiler.getStatisticsForAddress(address);
			if(statistics.getCycleCounter()>0) {
				profilingStatisticsVM.addAddressStatistics(
					address,
					statistics.getCycleCounter(),
					statistics.getExecutionCounter(),
					codePanel.getLabel(address)
				);
				totalTicks += statistics.getCycleCounter(); 
			}
			// Runs on every address, so the value left after the loop is the sum over all
			// addresses.
			profilingStatisticsVM.setTotalTicks(totalTicks);
		}
		
		// keep this ordering, this ensures that we have all nodes once processing links
		Collection<CodeSegment> codeSegments = profiler.getCallGraph().getCodeSegments(); 
		for(CodeSegment codeSegment : codeSegments) {
			profilingStatisticsVM.prepareCodeSegment(codeSegment, codePanel.getLabel(codeSegment.getEnterAddress()));
		}
		// Second pass links each segment to its callees, which now all exist in the call table.
		for(CodeSegment codeSegment : codeSegments) {
			profilingStatisticsVM.processCodeSegment(codeSegment);
		}
		
		// The tree is built separately from the table, starting at the graph's top-level segments.
		profilingStatisticsVM.addTopLevelSegments(profiler.getCallGraph().getTopLevelSegments(), codePanel);
		
		// Sorting runs last, after all rows are added.
		profilingStatisticsVM.postProcess();
		
		return profilingStatisticsVM;
	}
	
	// called by the views
	
	public void showCode(int address) {
		if(codePanel != null) {
			codePanel.showCode(address, true);
		}
		
	}
	
	/**
	 * Called from the view's windowClosing; clearing the reference makes the next toggleView build
	 * a new window with current statistics.
	 */
	public void onCloseView() {
		view = null;
	}
	
	// called by the view logic

	public void closeView() {
		// if not already happened, close the view programmatically
		if(view != null) {
			view.setVisible(false);
			view = null;
		}
	}

	/**
	 * Reset runs before close, so a later toggleView shows statistics collected after the reset.
	 */
	public void resetStatisticsAndCloseView() {
		codePanel.getProfiler().reset();
		closeView();
	}
	
}
