// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package tasks;

public interface TaskListener {
    void onTaskComplete(Task task);
}
