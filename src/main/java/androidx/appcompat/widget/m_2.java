package androidx.appcompat.widget;

/**
 * A plain SQL query with its bind arguments, bound as text in order from index 1.
 */
public final class m_2 implements h1.d_2 {
    public final String sql;
    public final Object[] args;

    public m_2(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    public String g() {
        return sql;
    }

    @Override
    public void b(sqlite.helper.SqliteProgram program) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            program.bindString(i + 1, String.valueOf(args[i]));
        }
    }
}
