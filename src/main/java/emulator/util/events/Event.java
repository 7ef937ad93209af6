package emulator.util.events;

/**
 * Base interface for event objects executed by the EventAggregator.
 * <p>
 * Implementing classes SHOULD be immutable for thread safety reasons, as the
 * EventAggregator itself does not provide sufficient locking facilities.
 *
 */
public interface Event {
	/**
	 * Runs on the aggregator's single consumer thread, in queue order.
	 */
	void execute();
}
