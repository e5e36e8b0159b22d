/*
 * Opens a database by name and returns a connection for preparing statements.
 */
package db.sqlite;

public interface SqliteDriver {

    SqliteConnection open(String name);
}
