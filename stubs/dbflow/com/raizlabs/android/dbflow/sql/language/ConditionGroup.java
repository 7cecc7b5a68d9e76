// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: the DBFlow 4.0 name of OperatorGroup.
package com.raizlabs.android.dbflow.sql.language;

public class ConditionGroup extends OperatorGroup {

    protected ConditionGroup() {
    }

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    @Override
    public ConditionGroup and(SQLOperator operator) {
        super.and(operator);
        return this;
    }
}
