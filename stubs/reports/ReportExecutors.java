// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package reports;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReportExecutors {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
