// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: conditions joined with AND.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();

    protected OperatorGroup() {
    }

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    /**
     * Only AND joining is offered here; DBFlow's own OperatorGroup also has or(...) for OR-joined
     * conditions.
     */
    public OperatorGroup and(SQLOperator operator) {
        conditions.add(operator);
        return this;
    }

    public int size() {
        return conditions.size();
    }

    /** The conditions joined with AND, without surrounding brackets; an empty group is true. */
    void appendConditions(StringBuilder query, List<Object> args) {
        if (conditions.isEmpty()) {
            query.append("1");
            return;
        }
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append("(");
        appendConditions(query, args);
        query.append(")");
    }
}
