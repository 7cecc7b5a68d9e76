// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: a FROM with a WHERE clause of AND-joined conditions.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Where<T> extends BaseModelQueriable<T> {
    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(From<T> from, SQLOperator... conditions) {
        super(from.getTable());
        this.from = from;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    @Override
    void build(StringBuilder query, List<Object> args) {
        from.build(query, args);
        if (conditions.size() > 0) {
            query.append(" WHERE ");
            conditions.appendConditions(query, args);
        }
    }

    @Override
    boolean isCountQuery() {
        return from.isCountQuery();
    }
}
