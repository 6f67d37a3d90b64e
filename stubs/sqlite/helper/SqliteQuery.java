// Stand-in for a library internal that the sqlite files uses (no registry serves it under this name): see README.
package sqlite.helper;

/** A query: its SQL, and the binding of its arguments to the compiled program. */
public interface SqliteQuery {
    String getSql();

    void bindTo(SqliteProgram program);
}
