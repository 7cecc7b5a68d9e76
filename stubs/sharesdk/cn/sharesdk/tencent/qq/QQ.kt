// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq): reports that the QQ app is not available.
package cn.sharesdk.tencent.qq

import cn.sharesdk.framework.Platform

class QQ : Platform() {
    companion object {
        const val NAME = "QQ"
    }

    override fun getName(): String = NAME

    override fun clientUnavailable(): Throwable = QQClientNotExistException()
}
