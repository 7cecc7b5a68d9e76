/*
 * Robolectric tests for MapActivity with the AMap MapView. Every test sets the city first, and the
 * map is only set up once the location-related permissions are granted. Station markers are told
 * apart from other markers by their Station object. A filter chosen on SiftActivity takes effect
 * when the map goes through pause and resume. Tapping a marker goes through real touch events,
 * shows a pop area with the station's details and leads on to navigation or the charge detail
 * screen.
 */
package com.selnebex.dingchong.module.home

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.selnebex.dingchong.R
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.module.home.domain.Address
import com.selnebex.dingchong.module.home.domain.Station
import com.selnebex.dingchong.module.home.ui.ChargeDetailActivity
import com.selnebex.dingchong.module.home.ui.MapActivity
import com.selnebex.dingchong.module.home.ui.SiftActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapTest : HomeTest() {

    /**
     * Without these grants MapActivity sets up no map, which the last test relies on.
     */
    private fun grantLocation() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE)

    /**
     * Other markers, such as the picked-address pin, carry no Station object and are filtered out
     * here.
     */
    private fun stationMarkers(map: MapActivity): List<Marker> =
            map.findViewById<MapView>(R.id.map).map.mapScreenMarkers.filter { it.getObject() is Station }

    private fun tap(mapView: MapView, marker: Marker) {
        // The projection turns the marker's lat/lng into screen pixels, so the touch lands on the
        // marker.
        val p = mapView.map.projection.toScreenLocation(marker.position)
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, let the map's own touch handling report
        // a marker click.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat(), 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0))
    }

    @Test
    fun showsTheCitysStationsAndAMarkersDetail() {
        grantLocation()
        AppConfig.currentAddress = "成都市"
        // The controller is kept so the test can pause and resume the activity later.
        val controller = Robolectric.buildActivity(MapActivity::class.java).setup()
        val map = controller.get()
        idleUntil { stationMarkers(map).size == 4 }

        // a filter picked on the filter screen loads the stations again around the map's centre
        click(map.findViewById(R.id.sift))
        val sift = Robolectric.buildActivity(SiftActivity::class.java, started(map)).setup().get()
        click(sift.window.decorView.findViewWithText("慢充"))
        click(sift.findViewById(R.id.bt))
        // SiftActivity is never finished back into the map, so pause().resume() plays the return
        // and makes the map apply the chosen filter.
        controller.pause().resume()
        // The ids are sorted, so the check does not depend on the order of the markers.
        idleUntil { stationMarkers(map).map { (it.getObject() as Station)._id }.sorted() == listOf(2, 3, 4) }

        val marker = stationMarkers(map).first { (it.getObject() as Station)._id == 2 }
        tap(map.findViewById(R.id.map), marker)
        val popArea = map.findViewById<View>(R.id.popArea)
        idleUntil { popArea.visibility == View.VISIBLE }
        assertEquals("春熙路停车场充电站", map.findViewById<TextView>(com.zennoren.proa.R.id.title).text.toString())
        // One line in the pop area must show free and total counts, for example "空闲2/共3个".
        assertTrue(texts(popArea).any { it.matches(Regex("空闲\\d+/共\\d+个")) })

        // 导航 offers the map apps
        click(map.findViewById(R.id.navBt))
        // texts reads every TextView regardless of visibility, so this checks that the choices are
        // present.
        assertTrue(texts(map.window.decorView).containsAll(listOf("高德地图", "百度地图", "取消")))

        // The label has spaces between its characters, and findViewWithText only matches the exact
        // text.
        click(popArea.findViewWithText("查 看 详 情"))
        val detail = started(map)!!
        assertEquals(ChargeDetailActivity::class.java.name, detail.component!!.className)
        // The station id travels as the string extra "2".
        assertEquals("2", detail.getStringExtra("id"))
    }

    @Test
    fun tappingThePickedAddressPinKeepsTheMap() {
        grantLocation()
        AppConfig.currentAddress = "成都市"
        // The Address is posted as a sticky event before the screen opens, so MapActivity finds it
        // when it starts.
        EventBus.getDefault().postSticky(Address().apply { address = "宽窄巷子"; lat = 30.66959; lng = 104.05342 })
        val map = open<MapActivity>()
        val mapView = map.findViewById<MapView>(R.id.map)
        // The wait needs both the four station markers and a marker without an object, which is
        // the address pin.
        idleUntil { stationMarkers(map).size == 4 && mapView.map.mapScreenMarkers.any { it.getObject() == null } }
        tap(mapView, mapView.map.mapScreenMarkers.last { it.getObject() == null })
        idle()
        // After tapping the pin, popArea must stay GONE, so no station pop-up opens.
        assertEquals(View.GONE, map.findViewById<View>(R.id.popArea).visibility)
    }

    @Test
    fun withoutLocationPermissionsNoMapIsSetUp() {
        AppConfig.currentAddress = "成都市"
        val map = open<MapActivity>()
        // There is no condition to wait for, so a fixed sleep gives any load time to arrive before
        // the check that no markers exist.
        Thread.sleep(500)
        idle()
        assertTrue(stationMarkers(map).isEmpty())
    }
}
