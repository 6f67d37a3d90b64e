// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package uploads;

import store.EventStore;

public final class Uploader {
    public final EventStore eventStore;

    public Uploader(EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
