// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package reports;

import java.io.File;

/** A crash report kept in a file until it is sent. */
public final class Report {
    private final File file;
    public boolean prepared;

    public Report(File file) {
        this.file = file;
    }

    public void prepare() {
        prepared = true;
    }

    public File getFile() {
        return file;
    }
}
