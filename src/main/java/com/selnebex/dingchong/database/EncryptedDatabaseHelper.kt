/*
 * Opens the DBFlow database through SQLCipher and supplies AppConfig.appName as the cipher secret,
 * so that same value must be available every time the database is opened.
 */
package com.selnebex.dingchong.database

import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.raizlabs.android.dbflow.sqlcipher.SQLCipherOpenHelper
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener
import com.selnebex.dingchong.app.AppConfig

class EncryptedDatabaseHelper(databaseDefinition: DatabaseDefinition, listener: DatabaseHelperListener) : SQLCipherOpenHelper(databaseDefinition,listener) {
    // Key used to encrypt the database
    override fun getCipherSecret(): String {
        return AppConfig.appName
    }
}
