package emulator.util.events;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Aggregates Java events fired from multiple threads and executes them
 * on a single thread.
 * <p>
 * Once an EventAggregator object is instantiated, an internal consumer
 * thread is spawned.
 */
public class EventAggregator {
	
	final private BlockingQueue<Event> queue;
	
	public EventAggregator() {
		// Capacity 1024: once that many events are pending, fire blocks the calling thread until
		// the consumer takes one.
		queue = new ArrayBlockingQueue<Event>(1024);
		Consumer consumer = new Consumer();
		// Each instance starts its own consumer thread here, so events fired right after
		// construction are processed.
		new Thread(consumer).start();
		
	}
	
	
	/**
	 * Fire an event to the EventAggregator for later execution on the
	 * event aggregator thread.  Blocks while the queue is full.
	 */
	public void fire(Event event) throws InterruptedException
	{
		queue.put(event);
	}	
	
	
	/**
	 * Consumer class that simply takes events off the queue and executes them one-by-one.
	 * An event that throws is skipped; consuming stops once the thread is interrupted.
	 *
	 */
	private class Consumer implements Runnable {

		@Override
		public void run() {
			try {
				while (true) {
					// take blocks while the queue is empty. execute runs on this thread, so no two
					// events run at the same time.
					Event e = queue.take();
					try {
						e.execute();
					} catch (Exception ex) {
					}
				}
			} catch (InterruptedException ex) {
			}
		}
		
	}

}
