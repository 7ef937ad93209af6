package emulator.hardware.debug;

/**
 * Cycles spent and executions counted at one address.
 */
public class AddressStatistics {

	private int cycle_counter = 0;
	private int execution_counter = 0;

	void countExecution(int cycles) {
		cycle_counter += cycles;
		execution_counter++;
	}

	public int getCycleCounter() {
		return cycle_counter;
	}

	public int getExecutionCounter() {
		return execution_counter;
	}
}
