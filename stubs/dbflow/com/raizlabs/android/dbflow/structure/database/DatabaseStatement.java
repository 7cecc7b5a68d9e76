// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: a compiled statement with positional (1-based) parameters.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {
    void bindString(int index, String s);

    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    default void bindStringOrNull(int index, String s) {
        if (s != null) {
            bindString(index, s);
        } else {
            bindNull(index);
        }
    }

    /** Float and Double bind as REAL, every other Number as INTEGER, null as NULL. */
    default void bindNumberOrNull(int index, Number number) {
        if (number == null) {
            bindNull(index);
        } else if (number instanceof Double || number instanceof Float) {
            bindDouble(index, number.doubleValue());
        } else {
            bindLong(index, number.longValue());
        }
    }

    default void bindDoubleOrNull(int index, Double aDouble) {
        if (aDouble != null) {
            bindDouble(index, aDouble);
        } else {
            bindNull(index);
        }
    }

    /** Runs an UPDATE or DELETE; returns the number of rows changed. */
    long executeUpdateDelete();

    /** Runs an INSERT; returns the new row id, or -1 when no row was inserted. */
    long executeInsert();

    /** Runs a query whose result is one number (1x1). */
    long simpleQueryForLong();

    void close();
}
