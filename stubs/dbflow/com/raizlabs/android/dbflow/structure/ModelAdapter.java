// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: the per-table adapter (DBFlow generates these as Model_Table;
// here they are written by hand) plus the model writes built on it.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /** The quoted table name, e.g. `User`. */
    public abstract String getTableName();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract Number getAutoIncrementingId(T model);

    public abstract String getAutoIncrementingColumnName();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    /** Binds the columns of getInsertStatementQuery at positions start+1 onwards. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    /** Binds the columns of getCompiledStatementQuery (key included). */
    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    /** INSERT without the auto-increment key. */
    public abstract String getInsertStatementQuery();

    /** INSERT with the key. */
    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    private DatabaseWrapper writableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, writableDatabase());
    }

    /**
     * Inserts the row. A model whose key is already set (above 0) is inserted with that key,
     * otherwise the database picks it; either way the row id is written back into the model.
     * Returns the row id, or -1 when no row was inserted.
     */
    public long insert(T model) {
        Number id = getAutoIncrementingId(model);
        DatabaseStatement statement;
        if (id != null && id.longValue() > 0) {
            statement = writableDatabase().compileStatement(getCompiledStatementQuery());
            bindToStatement(statement, model);
        } else {
            statement = writableDatabase().compileStatement(getInsertStatementQuery());
            bindToInsertStatement(statement, model, 0);
        }
        try {
            long rowId = statement.executeInsert();
            if (rowId > -1) {
                updateAutoIncrement(model, rowId);
            }
            return rowId;
        } finally {
            statement.close();
        }
    }

    /** Updates the row with the model's key; true when a row changed. */
    public boolean update(T model) {
        DatabaseStatement statement = writableDatabase().compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    /** Updates the row when it exists, inserts it otherwise. */
    public boolean save(T model) {
        // DBFlow's own model saver sends a model-change notification after each successful save,
        // insert, update or delete. These writes send none, so listeners on table changes hear
        // nothing of them.
        boolean saved = exists(model) && update(model);
        if (!saved) {
            saved = insert(model) > -1;
        }
        return saved;
    }

    /** Deletes the row with the model's key; true when a row was deleted. */
    public boolean delete(T model) {
        DatabaseStatement statement = writableDatabase().compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
