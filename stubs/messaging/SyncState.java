// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package messaging;

public final class SyncState {
    public static int flags;
}
