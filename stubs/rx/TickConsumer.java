// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package rx;

public interface TickConsumer {
    void onTick(Object tick);
}
