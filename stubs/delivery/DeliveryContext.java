// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package delivery;

/** Where and at what priority a batch of events goes. */
public final class DeliveryContext {
    public final String destination;

    public DeliveryContext(String destination) {
        this.destination = destination;
    }
}
