// Stand-in for a library internal that the sqlite files uses (no registry serves it under this name): see README.
package sqlite.helper;

import java.io.Closeable;

/** An open database. */
public interface SqliteDatabase extends Closeable {
    @Override
    void close();
}
