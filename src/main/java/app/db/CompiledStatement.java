/*
 * Wraps an Android SQLiteStatement: the constructor hands it to SqlStatementBase and also keeps
 * it, and executeUpdate runs it as an UPDATE or DELETE.
 */
package app.db;

import android.database.sqlite.SQLiteStatement;

import app.sqlite.UpdatableStatement;

public final class CompiledStatement extends SqlStatementBase implements UpdatableStatement {

    public final SQLiteStatement statement;

    public CompiledStatement(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    public final int executeUpdate() {
        return statement.executeUpdateDelete();
    }
}
