// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package transport;

import util.PriorityMapping;

/** Where events go: a backend name and a priority, with optional extras. */
public abstract class Destination {
    public abstract String getName();

    public abstract PriorityMapping getPriority();

    public static Builder builder() {
        return new DestinationImpl.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setName(String name);

        public abstract Builder setPriority(PriorityMapping priority);

        public abstract Destination build();
    }
}
