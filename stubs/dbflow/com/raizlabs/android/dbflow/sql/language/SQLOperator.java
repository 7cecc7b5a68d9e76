// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: a condition that writes itself into a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    /** Appends the condition's SQL with ? placeholders and adds its values, in order, to args. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
