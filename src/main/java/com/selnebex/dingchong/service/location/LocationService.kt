/*
 * Each start request, including the restart that START_STICKY asks for after the process is
 * killed, calls LocationManager.start, which reuses its client and sets the next alarm again.
 */
package com.selnebex.dingchong.service.location

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Keeps location tracking going while the app is in the background.
 */
class LocationService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LocationManager.getInstance().start(applicationContext)
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun start(context: Context) {
            context.startService(Intent(context, LocationService::class.java))
        }
    }
}
