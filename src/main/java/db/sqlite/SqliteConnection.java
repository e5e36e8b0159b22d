/*
 * Connection that turns SQL text into prepared statements and is closed as an AutoCloseable.
 */
package db.sqlite;

public interface SqliteConnection extends AutoCloseable {

    SqliteStatement prepare(String sql);
}
