// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: the default open helper, an android SQLiteOpenHelper on the
// file <database name>.db that reports create/open/upgrade to the DatabaseHelperListener.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

public class FlowSQLiteOpenHelper extends SQLiteOpenHelper implements OpenHelper {
    private final DatabaseHelperListener listener;
    private AndroidDatabase androidDatabase;

    public FlowSQLiteOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(FlowManager.getContext(), databaseDefinition.getDatabaseFileName(), null,
                databaseDefinition.getDatabaseVersion());
        this.listener = listener;
    }

    @Override
    public synchronized DatabaseWrapper getDatabase() {
        SQLiteDatabase database = getWritableDatabase();
        if (androidDatabase == null || androidDatabase.getDatabase() != database) {
            androidDatabase = AndroidDatabase.from(database);
        }
        return androidDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DBFlow's own helper also runs each table's creation query and the migrations through its
        // delegate. This stub runs none of them and only tells the listener.
        if (listener != null) {
            listener.onCreate(AndroidDatabase.from(db));
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (listener != null) {
            listener.onOpen(AndroidDatabase.from(db));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (listener != null) {
            listener.onUpgrade(AndroidDatabase.from(db), oldVersion, newVersion);
        }
    }

    @Override
    public synchronized void closeDB() {
        close();
        androidDatabase = null;
    }
}
