/*
 * Keeps a query and its arguments for SqliteQuery callers. bindTo writes each argument as text via
 * String.valueOf, so 5 binds as "5" and a null element as "null".
 */
package sqlite.helper;

/**
 * A plain SQL query with its bind arguments, bound as text in order from index 1.
 */
public final class SimpleSqliteQuery implements SqliteQuery {
    public final String sql;
    public final Object[] args;

    public SimpleSqliteQuery(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SqliteProgram program) {
        // Null args binds nothing.
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            program.bindString(i + 1, String.valueOf(args[i]));
        }
    }
}
