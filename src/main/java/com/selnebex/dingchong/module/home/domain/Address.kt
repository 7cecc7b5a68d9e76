/*
 * Describes one address row for DBFlow: each annotated var becomes a column of the Address table
 * in AppDatabase, and insertOrUpdate writes the object through BaseModel.save.
 */
package com.selnebex.dingchong.module.home.domain

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.ConflictAction
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.annotation.Unique
import com.raizlabs.android.dbflow.structure.BaseModel
import com.selnebex.dingchong.database.AppDatabase

/**
 * A searched or common address; the ones a user picked are kept in the Address table under
 * their user_id.
 */
@Table(database = AppDatabase::class)
class Address : BaseModel() {
    @PrimaryKey(autoincrement = true)
    var address_id: Long = 0
    /**
     * Saving a second Address with the same address text replaces the stored row rather than
     * failing, so rows that differ only in other columns collapse to one.
     */
    @Column
    @Unique(onUniqueConflict = ConflictAction.REPLACE)
    var address: String? = null
    @Column
    var lng: Double? = null
    @Column
    var lat: Double? = null
    @Column
    var city: String? = null
    @Column
    var county: String? = null
    @Column
    var province: String? = null
    @Column
    var phone: String? = null
    @Column
    var price: String? = null
    @Column
    var work_day: String? = null
    @Column
    var name: String? = null
    @Column
    var detail: String? = null
    @Column
    var charge_desc: String? = null
    /**
     * The Int columns default to 0 when never set, unlike the nullable text and coordinate
     * columns, which stay NULL.
     */
    @Column
    var city_id: Int = 0
    @Column
    var user_id: Int = 0

    fun insertOrUpdate() {
        save()
    }
}
