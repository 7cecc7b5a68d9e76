// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: the database handle adapters and queries run on.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseWrapper {
    void execSQL(String query);

    DatabaseStatement compileStatement(String rawQuery);

    FlowCursor rawQuery(String query, String[] selectionArgs);
}
