// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package sync;

/** Guards the store: work runs inside it as a critical section. */
public final class Guard {
    public interface CriticalSection {
        Object fetch();
    }
}
