// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package logs;

import java.util.List;

/** The log events sent in one request. */
public final class LogBatch {
    public final List<String> events;

    public LogBatch(List<String> events) {
        this.events = events;
    }
}
