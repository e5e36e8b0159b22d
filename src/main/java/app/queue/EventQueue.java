/*
 * Enqueues listener objects into a queue bounded at 512, each offer made under the instance lock.
 */
package app.queue;

import java.util.concurrent.ArrayBlockingQueue;

public final class EventQueue {
    public final Object lock = new Object();
    public final ArrayBlockingQueue eventQueue = new ArrayBlockingQueue(512);

    public EventQueue() {
        EventType type = EventType.IDENTIFY;
    }

    public final void enqueue(OptionClickListener optionClickListener) {
        synchronized (this.lock) {
            // offer never blocks; once 512 items are waiting, new items are not added and the
            // false result goes unchecked.
            this.eventQueue.offer(optionClickListener);
        }
    }
}
