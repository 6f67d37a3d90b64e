/*
 * The contract for opening a SQLite database. A Factory builds a helper from a Configuration that
 * holds the context, file name, Callback and no-backup flag. The helper then hands out a writable
 * database until it is closed, and the Callback carries the schema version and the upgrade step.
 */
package sqlite.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;

public interface SqliteOpenHelper extends Closeable {
    SqliteDatabase getWritableDatabase();

    @Override
    void close();

    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);

    interface Factory {
        SqliteOpenHelper create(Configuration configuration);
    }

    class Configuration {
        public final Context context;
        public final Callback callback;
        public final boolean useNoBackup;
        public final String name;

        public Configuration(Context context, String name, Callback callback, boolean useNoBackup) {
            this.context = context;
            this.name = name;
            this.callback = callback;
            this.useNoBackup = useNoBackup;
        }
    }

    abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public final void deleteDatabase(String databaseFilePath) {
            // This skips the ":memory:" name in any letter case, and blank paths, since neither
            // names a file to delete.
            if (databaseFilePath.equalsIgnoreCase(":memory:") || databaseFilePath.trim().length() == 0) {
                return;
            }
            try {
                // Any exception from the delete is swallowed, so a failed delete leaves the file
                // in place and returns normally.
                SQLiteDatabase.deleteDatabase(new File(databaseFilePath));
            } catch (Exception e) {
            }
        }

        public abstract void onUpgrade(SqliteDatabase db, int oldVersion, int newVersion);
    }
}
