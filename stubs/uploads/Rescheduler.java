// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package uploads;

import delivery.DeliveryContext;
import store.EventStore;

/** Schedules every stored delivery context again. */
public final class Rescheduler {
    public interface Scheduler {
        void schedule(DeliveryContext context, int attempt);
    }

    public final EventStore store;
    public final Scheduler scheduler;

    public Rescheduler(EventStore store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
