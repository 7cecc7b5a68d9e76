// Stand-in for DBFlow 4's SQLCipher open helper (raizlabs dbflow-sqlcipher). SQLCipher's native
// engine cannot load here, so the database is opened through Android's plain SQLite, like
// FlowSQLiteOpenHelper, and the secret from getCipherSecret() is not applied: the file is not
// encrypted.
package com.raizlabs.android.dbflow.sqlcipher;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;

public abstract class SQLCipherOpenHelper extends FlowSQLiteOpenHelper {

    public SQLCipherOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(databaseDefinition, listener);
    }

    /** The key SQLCipher would encrypt the file with. */
    protected abstract String getCipherSecret();
}
