// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework): the outcome of a platform action (share, authorize, user info).
package cn.sharesdk.framework

import java.util.HashMap

interface PlatformActionListener {
    fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?)

    fun onError(platform: Platform?, action: Int, t: Throwable?)

    fun onCancel(platform: Platform?, action: Int)
}
