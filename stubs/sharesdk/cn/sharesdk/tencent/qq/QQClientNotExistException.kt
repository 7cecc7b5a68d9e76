// Stand-in for ShareSDK's QQClientNotExistException (cn.sharesdk.tencent.qq): the QQ app is not there to share or sign in with.
package cn.sharesdk.tencent.qq

class QQClientNotExistException : Exception("QQ client is not available")
