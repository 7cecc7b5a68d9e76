// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: one column = value condition.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final T value;

    public Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    public String columnName() {
        return columnName;
    }

    public T value() {
        return value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        // Writes ? and queues the value; DBFlow's Operator writes the value inline.
        if (value == null) {
            query.append(columnName).append(" IS NULL");
        } else {
            query.append(columnName).append("=?");
            args.add(value);
        }
    }
}
