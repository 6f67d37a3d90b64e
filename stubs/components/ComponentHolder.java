// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package components;

import java.util.concurrent.atomic.AtomicReference;

/** Holds a component once its deferred provider has delivered it. */
public final class ComponentHolder {
    public final AtomicReference<Component> component = new AtomicReference<>();
}
