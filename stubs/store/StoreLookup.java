// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package store;

public interface StoreLookup {
    Object lookup();
}
