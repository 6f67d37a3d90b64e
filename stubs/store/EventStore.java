// Stand-in for a library internal that TaskAdapter and MixedAdapter uses (no registry serves it under this name): see README.
package store;

import java.util.ArrayList;
import java.util.List;

import codec.Encoding;
import delivery.DeliveryContext;

/**
 * The store of events waiting to be sent, and of the contexts they go out in. process() sends what
 * waits, counting it.
 */
public final class EventStore {
    public static final Encoding DEFAULT_ENCODING = new Encoding("json");
    public static final Encoding defaultEncoding = DEFAULT_ENCODING;
    public final List<Entry> entries = new ArrayList<>();
    public final List<DeliveryContext> contexts = new ArrayList<>();
    public int sent;

    /** Maps what a query yields to a result; an implementation overrides execute or convert. */
    public interface Function {
        default Object execute(Object input) {
            return convert(input);
        }

        default Object convert(Object input) {
            throw new UnsupportedOperationException("a function overrides execute or convert");
        }
    }

    public interface Producer {
        Object fetch();
    }

    public static final class Entry {
        public final String name;
        public final String value;
        public final Encoding encoding;

        public Entry(String name, String value, Encoding encoding) {
            this.name = name;
            this.value = value;
            this.encoding = encoding == null ? DEFAULT_ENCODING : encoding;
        }
    }

    public void process() {
        sent += entries.size();
        entries.clear();
    }

    public List<DeliveryContext> loadContexts() {
        return contexts;
    }
}
