// Stand-in for a library internal that LoadingDialog uses (no registry serves it under this name): see README.
package tasks;

/** Builds the work a LoadingDialog waits for; the app passes none. */
public final class TaskBuilder {
}
