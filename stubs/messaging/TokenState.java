// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package messaging;

public final class TokenState {
    public static final Object LOCK = new Object();
}
