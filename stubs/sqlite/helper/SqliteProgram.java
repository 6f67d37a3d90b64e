// Stand-in for a library internal that the sqlite files uses (no registry serves it under this name): see README.
package sqlite.helper;

/** A compiled statement that takes its arguments by index, from 1. */
public interface SqliteProgram {
    void bindString(int index, String value);
}
