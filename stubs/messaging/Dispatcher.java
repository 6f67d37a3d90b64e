// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package messaging;

public final class Dispatcher {
    /** A unit of work the dispatcher waits on until it is finished. */
    public static final class WorkItem {
        public boolean finished;

        public void finish() {
            finished = true;
        }
    }
}
