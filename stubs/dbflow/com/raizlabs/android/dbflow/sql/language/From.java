// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: "<SELECT ...|DELETE> FROM table".
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class From<T> extends BaseModelQueriable<T> {
    private final String head;
    private final boolean count;

    From(String head, boolean count, Class<T> table) {
        super(table);
        this.head = head;
        this.count = count;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    void build(StringBuilder query, List<Object> args) {
        query.append(head).append(" FROM ").append(FlowManager.getModelAdapter(getTable()).getTableName());
    }

    @Override
    boolean isCountQuery() {
        return count;
    }
}
