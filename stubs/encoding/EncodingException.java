// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package encoding;

public final class EncodingException extends Exception {
    public EncodingException(String message) {
        super(message);
    }
}
