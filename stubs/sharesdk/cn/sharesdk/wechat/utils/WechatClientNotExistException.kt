// Stand-in for ShareSDK's WechatClientNotExistException (cn.sharesdk.wechat.utils): the WeChat app is not there to share or sign in with.
package cn.sharesdk.wechat.utils

class WechatClientNotExistException : Exception("WeChat client is not available")
