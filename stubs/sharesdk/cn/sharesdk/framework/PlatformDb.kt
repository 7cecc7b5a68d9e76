// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the account a platform has signed in; empty here, as no sign-in ever succeeds.
package cn.sharesdk.framework

import org.json.JSONObject

class PlatformDb internal constructor() {
    private val data = LinkedHashMap<String, String>()

    /** The signed-in user's id on the platform, or null before any sign-in. */
    val userId: String? get() = data["userID"]

    /** The stored account as a JSON object ("{}" before any sign-in). */
    fun exportData(): String = JSONObject(data as Map<*, *>).toString()
}
