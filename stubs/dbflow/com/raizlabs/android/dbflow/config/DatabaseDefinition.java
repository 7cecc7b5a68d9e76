// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: one database: its name and version (from @Database on the
// subclass), its model adapters and its open helper. DBFlow generates this class; here the app
// writes a subclass by hand that lists its adapters, e.g.
//   @Database(name = "app", version = 1)
//   class AppDatabase : DatabaseDefinition() { init { addModelAdapter(User_Table(this)) } }
// and passes AppDatabase::class.java to DatabaseConfig.Builder.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private DatabaseConfig databaseConfig;
    private OpenHelper openHelper;

    /** Creates every listed table when the helper reports a new (or upgraded) database file. */
    private final DatabaseHelperListener helperListener = new DatabaseHelperListener() {
        @Override
        public void onOpen(DatabaseWrapper database) {
        }

        @Override
        public void onCreate(DatabaseWrapper database) {
            createTables(database);
        }

        @Override
        public void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion) {
            createTables(database);
        }
    };

    /** Lists a model's adapter in this database; call it from the subclass's constructor. */
    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter) {
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    public List<ModelAdapter<?>> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public String getDatabaseName() {
        Database database = getClass().getAnnotation(Database.class);
        if (database == null) {
            throw new IllegalStateException(getClass().getName() + " has no @Database annotation");
        }
        return database.name().isEmpty() ? getClass().getSimpleName() : database.name();
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    public int getDatabaseVersion() {
        Database database = getClass().getAnnotation(Database.class);
        if (database == null) {
            throw new IllegalStateException(getClass().getName() + " has no @Database annotation");
        }
        return database.version();
    }

    /** The open helper, made on first use through the configured OpenHelperCreator. */
    public synchronized OpenHelper getHelper() {
        if (openHelper == null) {
            DatabaseConfig.OpenHelperCreator creator = databaseConfig != null ? databaseConfig.helperCreator() : null;
            openHelper = creator != null
                    ? creator.createHelper(this, helperListener)
                    : new FlowSQLiteOpenHelper(this, helperListener);
        }
        return openHelper;
    }

    public DatabaseWrapper getWritableDatabase() {
        return getHelper().getDatabase();
    }

    void applyConfig(DatabaseConfig databaseConfig) {
        this.databaseConfig = databaseConfig;
    }

    synchronized void destroy() {
        if (openHelper != null) {
            openHelper.closeDB();
            openHelper = null;
        }
    }

    private void createTables(DatabaseWrapper database) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            database.execSQL(adapter.getCreationQuery());
        }
    }
}
