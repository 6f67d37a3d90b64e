// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package transport;

import util.PriorityMapping;

public final class DestinationImpl extends Destination {
    public final String name;
    public final PriorityMapping priority;
    public final byte[] extras;

    DestinationImpl(String name, PriorityMapping priority, byte[] extras) {
        this.name = name;
        this.priority = priority;
        this.extras = extras;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PriorityMapping getPriority() {
        return priority;
    }

    public static final class Builder extends Destination.Builder {
        private String name;
        private PriorityMapping priority;
        public byte[] extras;

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Builder setPriority(PriorityMapping priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public DestinationImpl build() {
            return new DestinationImpl(name, priority, extras);
        }
    }
}
