// Stand-in for the tbruyelle RxPermissions (rxpermissions2) library: answers from the activity's
// current permission state (ContextCompat.checkSelfPermission). No system dialog is shown, so a
// permission that is not granted yet is reported as denied.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.util.Log
import io.reactivex.Observable

class RxPermissions(private val activity: Activity) {
    private var logging = false

    fun setLogging(logging: Boolean) {
        this.logging = logging
    }

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /** Emits one value when subscribed: true only when every listed permission is granted. */
    fun request(vararg permissions: String): Observable<Boolean> {
        require(permissions.isNotEmpty()) { "RxPermissions.request requires at least one permission" }
        return Observable.fromCallable {
            val results = permissions.map { permission ->
                isGranted(permission).also { granted -> log("$permission granted: $granted") }
            }
            results.all { it }
        }
    }

    private fun log(message: String) {
        if (logging) Log.d("RxPermissions", message)
    }
}
