// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: entry point of the query language.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    /** SELECT of the given columns, or of every column (*) when none are given. */
    public static Select select(IProperty... properties) {
        return new Select(properties.length == 0 ? "*" : Select.join(properties), false);
    }

    /** SELECT COUNT(*) (or COUNT of the given columns). */
    public static Select selectCountOf(IProperty... properties) {
        return new Select("COUNT(" + (properties.length == 0 ? "*" : Select.join(properties)) + ")", true);
    }

    /** DELETE FROM the model's table; add where(...) to limit it, then execute(). */
    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE", false, table);
    }
}
