/*
 * Keeps one AMapLocationClient, created on the first start with this object as its listener, and
 * turns each good location result into a broadcast limited to this package. Every start also sets
 * a one-shot alarm ten minutes ahead. Results that arrive before any start are dropped, since the
 * stored context is still null.
 */
package com.selnebex.dingchong.service.location

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.selnebex.dingchong.receiver.AlarmReceiver

/**
 * Takes a location fix and broadcasts it as "location_in_background" with the fix in the
 * "location" extra, then asks the alarm manager for the next round ("LOCATION_CLOCK").
 */
class LocationManager private constructor() : AMapLocationListener {

    private var client: AMapLocationClient? = null
    private var context: Context? = null

    fun start(context: Context) {
        val appContext = context.applicationContext
        this.context = appContext
        // Built once and reused, so the listener is registered only on the first start.
        val locationClient = client ?: AMapLocationClient(appContext).also {
            it.setLocationListener(this)
            client = it
        }
        locationClient.startLocation()
        scheduleNext(context.applicationContext)
    }

    override fun onLocationChanged(location: AMapLocation?) {
        val appContext = context ?: return
        // Results that are null or carry a nonzero error code send no broadcast.
        if (location == null || location.errorCode != 0) return
        val intent = Intent(LOCATION_ACTION)
        intent.setPackage(appContext.packageName)
        intent.putExtra("location", location)
        appContext.sendBroadcast(intent)
    }

    private fun scheduleNext(context: Context) {
        val alarm = Intent(context, AlarmReceiver::class.java).setAction("LOCATION_CLOCK")
        // The same request code and intent yield the same PendingIntent each time, so each new set
        // replaces the waiting alarm instead of adding another.
        val pending = PendingIntent.getBroadcast(context, 0, alarm,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME does not wake the device; a call at 1,000 ms elapsed fires at 601,000
        // ms.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL_MILLIS, pending)
    }

    companion object {
        /**
         * 10 * 60 * 1000 = 600,000 ms; the L keeps the product a Long.
         */
        private const val INTERVAL_MILLIS = 10 * 60 * 1000L
        /** The action HomeActivity listens for. */
        private const val LOCATION_ACTION = "location_in_background"

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still get one
         * instance.
         */
        private val sharedInstance by lazy { LocationManager() }

        @JvmStatic
        fun getInstance(): LocationManager = sharedInstance
    }
}
