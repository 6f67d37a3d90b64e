// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package model;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list that cannot be changed once made. */
public final class ReadOnlyList<T> extends AbstractList<T> {
    private final List<T> items;

    public ReadOnlyList(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
