/*
 * Supplies a database name and configures a SqliteProgram passed to it.
 */
package sqlite.helper;

public interface DatabaseProvider {
    void configure(SqliteProgram program);

    String getName();
}
