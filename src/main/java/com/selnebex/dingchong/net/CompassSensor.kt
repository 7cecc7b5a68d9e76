/*
 * Listens to the orientation sensor and turns its azimuth into a rotation for an optional map
 * marker. startListening and stopListening register and unregister this listener, and setMarker
 * may be called at any time. With no marker set, headings are still tracked without rotating
 * anything. Each reading is offset by the screen rotation and normalized into the -180..180 range.
 * A reading is dropped if it comes within 100 ms of the last applied update or differs by less
 * than 3 degrees from it.
 */
package com.selnebex.dingchong.net

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager
import com.amap.api.maps.model.Marker
import kotlin.math.abs

class CompassSensor(private val mContext: Context) : SensorEventListener {

    private val minIntervalMs = 100
    private var lastUpdateTime: Long = 0
    private var sensorManager: SensorManager
    private var orientationSensor: Sensor?

    private var marker: Marker? = null
    private var lastAzimuth = 0f

    init {
        sensorManager = mContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
    }

    fun startListening() {
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun stopListening() {
        sensorManager.unregisterListener(this, orientationSensor)
    }

    fun setMarker(marker: Marker?) {
        this.marker = marker
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent) {
        // lastUpdateTime changes only after a reading is applied, so readings rejected by the
        // 3-degree check do not restart this 100 ms window.
        if (System.currentTimeMillis() - lastUpdateTime < minIntervalMs) {
            return
        }

        when (event.sensor.type) {
            Sensor.TYPE_ORIENTATION -> {
                // Example: a raw 350 with the display at ROTATION_90 gives 440, and the modulo
                // below reduces it to 80.
                var azimuth = event.values[0] + RotationUtil.displayRotation(mContext) //To compensate rotation of device
                azimuth %= 360

                // Example: 200 becomes -160, and -200 becomes 160.
                if (azimuth > 180) azimuth -= 360  //normalize -180 < 0 < 180
                else if (azimuth < -180) azimuth += 360

                // A NaN azimuth passes this check because any comparison with NaN is false, and it
                // is then stored as 0.
                if (abs(lastAzimuth - azimuth) < 3.0f) return

                lastAzimuth = if (azimuth.isNaN()) 0f else azimuth
                marker?.let {
                    // Example: a heading of -160 gives a rotate angle of 520, and 80 gives 280.
                    it.setRotateAngle(360 - lastAzimuth)
                }

                lastUpdateTime = System.currentTimeMillis()
            }
        }
    }


    companion object RotationUtil {
        /**
         * ROTATION_270 maps to -90 rather than 270; the two are equal modulo 360.
         */
        fun displayRotation(context: Context): Int {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val rotation = windowManager.defaultDisplay.rotation

            return when (rotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> -90
                else -> 0
            }
        }
    }
}
