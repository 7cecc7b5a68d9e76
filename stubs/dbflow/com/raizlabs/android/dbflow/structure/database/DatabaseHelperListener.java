// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: told by the open helper when the database file is opened,
// created or upgraded.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseHelperListener {
    void onOpen(DatabaseWrapper database);

    void onCreate(DatabaseWrapper database);

    void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion);
}
