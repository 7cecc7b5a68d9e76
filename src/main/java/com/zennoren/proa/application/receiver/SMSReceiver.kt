/*
 * Listens for incoming-SMS broadcasts and rebuilds each message from the raw PDUs in the intent
 * extras. Every message is passed to the injected listener, which first extracts a verification
 * code and then receives it through onCodeRead.
 */
package com.zennoren.proa.application.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage

class SMSReceiver(verifyCodeListener: VerifyCodeListener) : BroadcastReceiver() {

    private val action = "android.provider.Telephony.SMS_RECEIVED"
    private val listener: VerifyCodeListener = verifyCodeListener

    override fun onReceive(context: Context?, intent: Intent?) {
        if (action == intent!!.action) {
            // 接收由SMS传过来的数据
            val bundle = intent.extras
            if (bundle != null) {// 判断是否有数据
                // A long message arrives as several PDUs, so one broadcast can yield several
                // SmsMessage parts, and each part is dispatched separately.
                val objArray = bundle.get("pdus") as Array<*>
                val messages = arrayOfNulls<SmsMessage>(objArray.size)
                for (i in objArray.indices) {
                    messages[i] = SmsMessage.createFromPdu(objArray[i] as ByteArray)
                }
                for (message in messages) {
                    if (message != null) {
                        dispatchSms(message , listener)
                    }
                }
            }
        }
    }
    /**
     * extractCode runs before onCodeRead, so the listener alone decides how the code is read from
     * the message.
     */
    fun dispatchSms(sms: SmsMessage, listener: VerifyCodeListener) {
        listener.onCodeRead(listener.extractCode(sms))
    }

    interface VerifyCodeListener {
        fun onCodeRead(code: String)
        fun extractCode(sms: SmsMessage): String
    }
}
