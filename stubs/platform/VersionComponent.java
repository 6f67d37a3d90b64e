// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package platform;

/** A version entry of the user agent, read from the context by its extractor. */
public final class VersionComponent {
    public interface VersionExtractor {
        String extract(Object context);
    }
}
