// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: what a DatabaseDefinition needs from its open helper.
package com.raizlabs.android.dbflow.structure.database;

public interface OpenHelper {
    /** The writable database, opened (and created) on first use. */
    DatabaseWrapper getDatabase();

    void closeDB();
}
