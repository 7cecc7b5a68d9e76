/*
 * Starts location tracking on any broadcast it receives, since the action is never checked. It
 * goes through LocationService.start and then starts the LocationManager singleton.
 */
package com.selnebex.dingchong.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selnebex.dingchong.service.location.LocationManager
import com.selnebex.dingchong.service.location.LocationService

/**
 * 自启动接收器
 */
class AutoStartReceiver : BroadcastReceiver(){

    override fun onReceive(context: Context?, intent: Intent?) {

        // A null context skips all work.
        context?.run {
            startLocationTracking(this)
        }
    }

    private fun startLocationTracking(context: Context){
        startLocationService(context)
        LocationManager.getInstance().start(context.applicationContext)
    }


    /**
     * Unlike AlarmReceiver, it delegates to LocationService.start instead of calling startService
     * itself.
     */
    private fun startLocationService(context: Context){
        LocationService.start(context)
    }
}
