/*
 * Statement contract with index-based parameter binding, row stepping, column reads, reset and an
 * open check; as an AutoCloseable it fits try-with-resources.
 */
package db.sqlite;

public interface SqliteStatement extends AutoCloseable {

    boolean step();

    void bindLong(int index, long value);

    void bindNull(int index);

    long getLong(int index);

    String getText(int index);

    void bindText(int index, String value);

    boolean isOpen();

    void reset();

    boolean isNull(int index);

    String getString(int index);

    int getColumnCount();
}
