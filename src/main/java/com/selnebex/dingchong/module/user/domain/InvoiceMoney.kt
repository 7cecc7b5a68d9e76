/*
 * Wraps one Double amount, maxMoney, carried as the data of InvoiceMoneyRespone.
 */
package com.selnebex.dingchong.module.user.domain

data class InvoiceMoney(val maxMoney: Double)
