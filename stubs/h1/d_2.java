// Stand-in for a library internal that the sqlite files uses (no registry serves it under this name): see README.
package h1;

import sqlite.helper.SqliteProgram;

/** A query: g gives its SQL, b binds its arguments to the compiled program. */
public interface d_2 {
    String g();

    void b(SqliteProgram program);
}
