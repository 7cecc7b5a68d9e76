/*
 * Holds one station record with nullable double coordinates. Only _id, _distance and _createtime
 * are non-null, so every other field needs a null check.
 */
package com.selnebex.dingchong.module.home.domain

data class Station(
    val _lng: Double?,
    val _id: Int,
    val _province: String?,
    val _city: String?,
    val _name: String?,
    val _distance: String,
    val _lat: Double?,
    val _createtime: String,
    val _address: String?,
    val _phone: String?,
    val _chargeDesc: String?,
    val _openTime: String?,
    val _price: String?
)
