/*
 * Holds two optional Address values, and either one may be null.
 */
package com.selnebex.dingchong.module.home.domain

data class CommonAddressData(val address1: Address?, val address2: Address?)
