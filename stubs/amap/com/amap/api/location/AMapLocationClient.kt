// Stand-in for AMap's AMapLocationClient (com.amap.api.location): reports the device's last known location from Android's LocationManager, with its city from a small table.
package com.amap.api.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.CityTable

class AMapLocationClient(context: Context) {
    private companion object {
        const val INTERVAL_MS = 2000L
        const val ERROR_PERMISSION = 12
        const val ERROR_NO_FIX = 13
    }

    private val context: Context = context.applicationContext ?: context
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private var listener: AMapLocationListener? = null
    private var option = AMapLocationClientOption()
    private var started = false
    private val report = Runnable { report() }

    fun setLocationListener(listener: AMapLocationListener?) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption?) {
        if (option != null) this.option = option
    }

    /** The first answer comes later on this client's thread; without isOnceLocation one follows every two seconds. */
    fun startLocation() {
        started = true
        handler.removeCallbacks(report)
        handler.post(report)
    }

    fun onDestroy() {
        started = false
        handler.removeCallbacks(report)
        listener = null
    }

    private fun report() {
        if (!started) return
        if (option.isOnceLocation) started = false else handler.postDelayed(report, INTERVAL_MS)
        listener?.onLocationChanged(locate())
    }

    private fun locate(): AMapLocation {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return failure(ERROR_PERMISSION, "缺少定位权限")
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = when (option.locationMode) {
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy ->
                listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            AMapLocationClientOption.AMapLocationMode.Battery_Saving ->
                listOf(LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            AMapLocationClientOption.AMapLocationMode.Device_Sensors ->
                listOf(LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER)
        }
        // Only cached last-known fixes are read here. Unlike AMap's client, which locates
        // actively, this stub starts no new fix, so a device with nothing cached always gets error
        // 13.
        val fixes = providers.mapNotNull { lastKnown(manager, it) }
        val fix = (if (option.isOnceLocationLatest) fixes.maxByOrNull { it.time } else fixes.firstOrNull())
            ?: return failure(ERROR_NO_FIX, "定位失败，没有可用的定位信息")
        // The coordinates stay as Android's providers give them and are not converted to GCJ-02,
        // as AMap's are within mainland China.
        val location = AMapLocation(fix)
        CityTable.nearest(fix.latitude, fix.longitude)?.let {
            location.city = it.name
            location.address = it.address
        }
        return location
    }

    private fun lastKnown(manager: LocationManager, provider: String): Location? =
        try {
            manager.getLastKnownLocation(provider)
        } catch (e: SecurityException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }

    private fun granted(permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    private fun failure(code: Int, info: String): AMapLocation =
        AMapLocation("").apply {
            errorCode = code
            errorInfo = info
        }
}
