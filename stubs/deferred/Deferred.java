// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package deferred;

/** A provider that arrives later; its handler gets it once it does. */
public final class Deferred {
    public interface Handler {
        void onComplete(Provider provider);
    }
}
