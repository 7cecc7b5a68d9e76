// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends): reports that the WeChat app is not available.
package cn.sharesdk.wechat.friends

import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.utils.WechatClientNotExistException

class Wechat : Platform() {
    companion object {
        const val NAME = "Wechat"
    }

    override fun getName(): String = NAME

    override fun clientUnavailable(): Throwable = WechatClientNotExistException()
}
