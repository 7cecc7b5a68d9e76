// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: a column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The model class whose table holds the column. */
    Class<?> getTable();

    /** The quoted column name. */
    String getQuery();
}
