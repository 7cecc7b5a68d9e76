/*
 * Pairs a Station with five non-null integer fields.
 */
package com.selnebex.dingchong.module.home.domain

data class Charge(val quik: Int, val slow: Int, val slowleisure: Int, val quikleisure: Int, val station: Station, val leisure: Int)
