// Stand-in for a library internal that TaskAdapter and MixedAdapter uses (no registry serves it under this name): see README.
package tasks;

/** Turns a finished task into the next result. An implementation overrides then or getResult. */
public interface TaskContinuation {
    default Object then(PendingTask task) {
        return getResult(task);
    }

    default Object getResult(Task task) {
        throw new UnsupportedOperationException("a continuation overrides then or getResult");
    }
}
