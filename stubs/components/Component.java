// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package components;

public final class Component {
    public final String name;

    public Component(String name) {
        this.name = name;
    }
}
