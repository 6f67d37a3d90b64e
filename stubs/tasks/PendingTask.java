// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package tasks;

/** A task whose outcome its listeners and continuations are told of. */
public class PendingTask<T> extends Task<T> {
    public PendingTask(T result, Exception exception) {
        super(result, exception);
    }
}
