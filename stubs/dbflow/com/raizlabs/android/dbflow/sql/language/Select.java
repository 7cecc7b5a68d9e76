// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: the SELECT part of a query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final String columns;
    private final boolean count;

    Select(String columns, boolean count) {
        this.columns = columns;
        this.count = count;
    }

    static String join(IProperty[] properties) {
        StringBuilder joined = new StringBuilder();
        for (IProperty property : properties) {
            if (joined.length() > 0) {
                joined.append(",");
            }
            joined.append(property.getQuery());
        }
        return joined.toString();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + columns, count, table);
    }
}
