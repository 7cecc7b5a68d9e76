/*
 * Plain data holder for one station record, joining integer counts with text, coordinate, price
 * and opening-time fields; StationDetailResponse carries it as data.
 */
package com.selnebex.dingchong.module.home.domain

/**
 * Non-null fields are the five Int counts, _id, _distance and _createtime; everything else,
 * including the _lng and _lat coordinates, may be null.
 */
data class StationDetail(
        val slow: Int,
        val quik: Int,
        val slowleisure: Int,
        val quikleisure: Int,
        val leisure: Int,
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
