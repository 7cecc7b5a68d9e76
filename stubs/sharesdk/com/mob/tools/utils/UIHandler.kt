// Stand-in for MobTools' UIHandler (com.mob.tools.utils): hands a Message to a Handler.Callback on the main thread.
package com.mob.tools.utils

import android.os.Handler
import android.os.Looper
import android.os.Message

object UIHandler {
    @JvmStatic
    fun sendMessage(msg: Message, callback: Handler.Callback?): Boolean =
        Handler(Looper.getMainLooper(), callback).sendMessage(msg)

    @JvmStatic
    fun sendMessageDelayed(msg: Message, delayMillis: Long, callback: Handler.Callback?): Boolean =
        Handler(Looper.getMainLooper(), callback).sendMessageDelayed(msg, delayMillis)
}
