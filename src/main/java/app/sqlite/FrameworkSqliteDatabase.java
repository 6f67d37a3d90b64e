/*
 * Adapts the platform SQLiteDatabase to the SqliteDatabase interface. query wraps a plain SQL
 * string in a SimpleSqliteQuery with no arguments and passes it to queryCompiled. queryCompiled
 * runs rawQueryWithFactory with a cursor factory that binds the query's arguments itself before
 * building the cursor. getPath and close pass straight to the wrapped database.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import sqlite.helper.SimpleSqliteQuery;
import sqlite.helper.SqliteDatabase;
import sqlite.helper.SqliteQuery;

public class FrameworkSqliteDatabase implements SqliteDatabase {
    /**
     * One shared empty array, passed as the selection arguments so the framework has nothing of
     * its own to bind.
     */
    public static final String[] EMPTY_ARGS = new String[0];
    public final SQLiteDatabase database;

    public String getPath() {
        return this.database.getPath();
    }

    @Override
    public void close() {
        this.database.close();
    }

    public Cursor queryCompiled(final SqliteQuery provider) {
        // The framework gets no bind arguments, because binding is done by provider.bindTo inside the
        // cursor factory.
        return this.database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {

            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
                    String editTable, SQLiteQuery query) {
                // Binding runs each time the framework asks the factory for a cursor, through a
                // QueryBinder wrapping the compiled SQLiteQuery.
                provider.bindTo(new QueryBinder(query));
                return new SQLiteCursor(masterQuery, editTable, query);
            }
        }, provider.getSql(), EMPTY_ARGS, null);
    }

    public FrameworkSqliteDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public Cursor query(String query) {
        return queryCompiled(new SimpleSqliteQuery(query, (Object[]) null));
    }
}
