// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package tasks;

public interface CompletionListener {
    void onComplete(PendingTask task);
}
