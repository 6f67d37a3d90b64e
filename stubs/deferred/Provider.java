// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package deferred;

public interface Provider {
    Object get();
}
