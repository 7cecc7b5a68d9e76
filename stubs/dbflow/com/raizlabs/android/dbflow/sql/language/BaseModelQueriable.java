// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: runs a built query on the model's database, with every value
// bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelQueriable<T> {
    private final Class<T> table;

    BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    abstract void build(StringBuilder query, List<Object> args);

    abstract boolean isCountQuery();

    public String getQuery() {
        StringBuilder query = new StringBuilder();
        // The SQL comes back with ? placeholders and the values are dropped, unlike DBFlow, whose
        // getQuery writes each value into the SQL text.
        build(query, new ArrayList<>());
        return query.toString();
    }

    /** Every matching row, loaded into new model instances. */
    public List<T> queryList() {
        return load("");
    }

    /** The first matching row, or null. */
    public T querySingle() {
        List<T> list = load(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs the statement (e.g. a DELETE) on the model's database. */
    public void execute() {
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        build(query, args);
        DatabaseStatement statement = FlowManager.getWritableDatabaseForTable(table).compileStatement(query.toString());
        try {
            bind(statement, args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** True when the query finds a row (for a COUNT query: when the count is above 0). */
    public boolean hasData(DatabaseWrapper wrapper) {
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        build(query, args);
        String sql = isCountQuery() ? query.toString() : "SELECT COUNT(*) FROM (" + query + ")";
        DatabaseStatement statement = wrapper.compileStatement(sql);
        try {
            bind(statement, args);
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    private List<T> load(String suffix) {
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        build(query, args);
        query.append(suffix);
        // Values go to rawQuery as text parameters, booleans as 1 or 0; DBFlow puts them in the
        // SQL and passes no arguments.
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = asText(args.get(i));
        }
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        FlowCursor cursor = FlowManager.getWritableDatabaseForTable(table).rawQuery(query.toString(), selectionArgs);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** rawQuery takes text parameters; SQLite converts them to the column's numeric affinity. */
    private static String asText(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    private static void bind(DatabaseStatement statement, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value instanceof Boolean) {
                statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else if (value instanceof Number) {
                statement.bindNumberOrNull(i + 1, (Number) value);
            } else {
                statement.bindString(i + 1, String.valueOf(value));
            }
        }
    }
}
