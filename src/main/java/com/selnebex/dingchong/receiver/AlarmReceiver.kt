/*
 * Starts location tracking when it receives a broadcast whose action is "LOCATION_CLOCK". It
 * starts LocationService through the application context, then starts the LocationManager
 * singleton.
 */
package com.selnebex.dingchong.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.selnebex.dingchong.service.location.LocationManager
import com.selnebex.dingchong.service.location.LocationService

class AlarmReceiver : BroadcastReceiver() {

    private val tag = "AlarmReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or action gives a null receiver for equals, which compares false with the
        // string, so such broadcasts are ignored.
        if (intent?.action.equals("LOCATION_CLOCK")){
            Log.e(tag, ">>>   onReceive  LOCATION_CLOCK")

            // With a null context nothing is started.
            context?.run {
                startLocationTracking(this)
            }
        }

    }

    /**
     * Starts the service first, then the manager, both with the application context.
     */
    private fun startLocationTracking(context: Context){
        startLocationService(context)
        LocationManager.getInstance().start(context.applicationContext)
    }


    private fun startLocationService(context: Context){
        context.applicationContext.startService(Intent(context, LocationService::class.java))
    }
}
