/*
 * Maps one account row for DBFlow: each annotated var is a column of the User table in
 * AppDatabase, user_id is generated on insert, and insertOrUpdate stores the object through
 * BaseModel.save.
 */
package com.selnebex.dingchong.module.user.domain

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.ConflictAction
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.annotation.Unique
import com.raizlabs.android.dbflow.structure.BaseModel
import com.selnebex.dingchong.database.AppDatabase

/**
 * The account as the server describes it, kept in the User table; the logged-in row has isLogin
 * set and its token stored encrypted.
 */
@Table(database = AppDatabase::class)
class User : BaseModel() {
    @PrimaryKey(autoincrement = true)
    var user_id: Long = 0
    /**
     * Saving a second User with an existing phone replaces that row instead of failing.
     */
    @Column
    @Unique(onUniqueConflict = ConflictAction.REPLACE)
    var phone: String? = null
    @Column
    var headImage: String? = null
    @Column
    var nickName: String? = null
    @Column
    var userName: String? = null
    @Column
    var vipDegree: String? = null
    @Column
    var token: String? = null
    /**
     * Nullable, so an absent value stays NULL rather than becoming 0.
     */
    @Column
    var vipStatus: Int? = null
    @Column
    var vipRebate: Int? = null
    /**
     * Starts false for every new object.
     */
    @Column
    var isLogin: Boolean = false

    fun insertOrUpdate() {
        save()
    }
}
