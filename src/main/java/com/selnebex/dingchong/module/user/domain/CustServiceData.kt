/*
 * Holds a list of CustService entries, each carrying two optional phones.
 */
package com.selnebex.dingchong.module.user.domain

data class CustServiceData(val custService: List<CustService>)
