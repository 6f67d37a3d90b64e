// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package store;

/** Watches the store's size; TaskAdapter only carries it. */
public final class StoreMonitor {
}
