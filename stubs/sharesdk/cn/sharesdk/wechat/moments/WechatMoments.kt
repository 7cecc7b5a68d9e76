// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments): reports that the WeChat app is not available.
package cn.sharesdk.wechat.moments

import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.utils.WechatClientNotExistException

class WechatMoments : Platform() {
    companion object {
        const val NAME = "WechatMoments"
    }

    override fun getName(): String = NAME

    override fun clientUnavailable(): Throwable = WechatClientNotExistException()
}
