// Stand-in for a library internal that the sqlite files uses (no registry serves it under this name): see README.
package app.sqlite;

import android.database.sqlite.SQLiteProgram;

import sqlite.helper.SqliteProgram;

/** Binds a query's arguments to the framework's compiled program. */
public final class QueryBinder implements SqliteProgram {
    public final SQLiteProgram program;

    public QueryBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }
}
