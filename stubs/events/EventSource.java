// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package events;

/** A source of events; its listener is told of each one. */
public final class EventSource {
    public interface Listener {
        void onTick(Object event);
    }
}
