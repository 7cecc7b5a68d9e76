/*
 * Mutable holder of invoice input; name, phone and address are optional and default to null.
 */
package com.selnebex.dingchong.module.user.domain

data class MakeInvoice(
        var money: Double,
        var taxNum: String,
        var invoiceHead: String,
        var type: Int,
        var name: String?=null,
        var phone: String?=null,
        var address: String?=null
)
