/*
 * Holds one invoice record; money and time stay strings, and only phone, address, tax number and
 * name may be null.
 */
package com.selnebex.dingchong.module.user.domain

data class Invoice(val id: String,
                   val phone: String?,
                   val address: String?,
                   val tax_num: String?,
                   val name: String?,
                   val invoice_time: String,
                   val user_id: String,
                   val invoice_money: String,
                   val invoice_head: String,
                   val invoice_type: Int)
