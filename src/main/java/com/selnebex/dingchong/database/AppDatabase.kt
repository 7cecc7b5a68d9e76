/*
 * Registers the model adapters for User and Address with one DBFlow database, so both tables live
 * in the database named by NAME and carry the schema number in VERSION.
 */
package com.selnebex.dingchong.database

import com.raizlabs.android.dbflow.annotation.Database
import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.selnebex.dingchong.module.home.domain.Address_Table
import com.selnebex.dingchong.module.user.domain.User_Table

/**
 * The app's database: the User and Address tables.
 */
@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
class AppDatabase : DatabaseDefinition() {
    init {
        addModelAdapter(User_Table(this))
        addModelAdapter(Address_Table(this))
    }

    companion object {
        const val NAME = "app"
        const val VERSION = 1
    }
}
