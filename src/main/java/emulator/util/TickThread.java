package emulator.util;

import emulator.hardware.clock.Clock;
import emulator.hardware.clock.ClockHandle;

import java.util.LinkedList;
import java.util.List;

/**
 * Thread that waits for each clock tick and then runs all registered tick workers.
 *
 */
public class TickThread extends Thread {
    private List<TickWorker> workerList;
    private ClockHandle clock;

    public TickThread(Clock clock) {
        workerList = new LinkedList<TickWorker>();

        // The handle is acquired once, and every worker added later shares it.
        if (clock != null) this.clock = clock.acquireHandle();
    }

    /**
     * Add a tick worker that shall be activated at each clock cycle.
     *
     * @param tickWorker Worker, that is called at every tick.
     */
    public void addTickWorker(TickWorker tickWorker) {
        // Workers must be added before the thread starts. Adding while run iterates the list can
        // throw ConcurrentModificationException.
        workerList.add(tickWorker);
        tickWorker.setClock(clock);
    }

    @Override
    public void run() {
        for (; ; ) {
	        clock.tick();

            // Workers run once per tick, in the order they were added.
            for (TickWorker tickWorker : workerList) {
                tickWorker.runTick();
            }

        }
    }
}
