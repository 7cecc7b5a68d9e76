/*
 * Carries a nullable list of Address entries named adressList.
 */
package com.selnebex.dingchong.module.home.domain

data class AddressData(val adressList: List<Address>?)
