// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: the registry of databases and model adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {
    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> databaseByClass = new HashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> databaseByTable = new HashMap<>();

    private FlowManager() {
    }

    /**
     * Builds each configured database: the class given to DatabaseConfig.Builder must be a
     * DatabaseDefinition subclass with a no-argument constructor and @Database. Its tables are
     * created when the database is first opened. A second call replaces the first setup.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        for (DatabaseDefinition old : databaseByClass.values()) {
            old.destroy();
        }
        databaseByClass.clear();
        databaseByTable.clear();
        config = flowConfig;
        for (DatabaseConfig databaseConfig : flowConfig.databaseConfigMap().values()) {
            Class<?> databaseClass = databaseConfig.getDatabaseClass();
            if (!DatabaseDefinition.class.isAssignableFrom(databaseClass)) {
                throw new IllegalArgumentException(databaseClass.getName()
                        + " is not a DatabaseDefinition subclass annotated with @Database");
            }
            DatabaseDefinition definition;
            try {
                definition = (DatabaseDefinition) databaseClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create database " + databaseClass.getName(), e);
            }
            definition.applyConfig(databaseConfig);
            databaseByClass.put(databaseClass, definition);
            for (ModelAdapter<?> adapter : definition.getModelAdapters()) {
                databaseByTable.put(adapter.getModelClass(), definition);
            }
        }
    }

    public static synchronized Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return config.getContext();
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = databaseByClass.get(databaseClass);
        // An unknown database class throws IllegalStateException here, as does an unlisted model
        // in getDatabaseForTable; DBFlow's own FlowManager throws its InvalidDBConfiguration in
        // both cases.
        if (definition == null) {
            throw new IllegalStateException("Database " + databaseClass.getName() + " is not initialised");
        }
        return definition;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = databaseByTable.get(table);
        if (definition == null) {
            throw new IllegalStateException("Model " + table.getName() + " is not listed in any initialised database");
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        return getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
