// Stand-in for Alipay's PayTask (com.alipay.sdk.app): billing that never takes a payment; every order ends unpaid ("6001" or "4000", never "9000").
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    private companion object {
        const val USER_CANCELLED = "6001"
        const val FAILED = "4000"
    }

    /**
     * Blocks the calling thread like the real call and answers {resultStatus, result, memo}:
     * "4000" for an empty order string or one with no key=value field, otherwise "6001", because
     * nobody on this device can confirm the payment. result is always empty.
     */
    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> {
        // This stub ignores showLoading and opens no payment screen, unlike Alipay's PayTask.
        val fields = orderInfo.orEmpty().split('&').filter { it.indexOf('=') > 0 }
        val (status, memo) = if (fields.isEmpty()) FAILED to "订单信息有误，支付失败" else USER_CANCELLED to "用户中途取消"
        return linkedMapOf("resultStatus" to status, "result" to "", "memo" to memo)
    }
}
