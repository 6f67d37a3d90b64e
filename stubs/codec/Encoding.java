// Stand-in for a library internal that TaskAdapter and MixedAdapter uses (no registry serves it under this name): see README.
package codec;

/** The name of a payload encoding, such as "json". */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
