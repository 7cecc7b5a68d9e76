// Stand-in data for AMap's location and geocoding services: a small table of cities, matched by name or by the nearest centre.
package com.amap.api.services.core

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal object CityTable {
    class City(val name: String, val province: String, val latitude: Double, val longitude: Double) {
        /** "四川省成都市"; a municipality is its own province, so "北京市". */
        val address: String get() = if (province == name) name else province + name

        /** The name without its "市" suffix, as people write it in a query ("成都"). */
        val shortName: String get() = name.removeSuffix("市")
    }

    /** A fix farther than this from every listed centre gets no city. */
    private const val MAX_DISTANCE_METRES = 100_000.0
    private const val EARTH_RADIUS_METRES = 6371008.8

    val cities = listOf(
        City("成都市", "四川省", 30.657453, 104.065739),
        City("德阳市", "四川省", 31.127991, 104.398651),
        City("绵阳市", "四川省", 31.467450, 104.679127),
        City("北京市", "北京市", 39.904989, 116.405285),
        City("上海市", "上海市", 31.231706, 121.472644),
        City("天津市", "天津市", 39.125596, 117.190182),
        City("重庆市", "重庆市", 29.533155, 106.504962),
        City("广州市", "广东省", 23.125178, 113.280637),
        City("深圳市", "广东省", 22.547000, 114.085947),
        City("杭州市", "浙江省", 30.287459, 120.153576),
        City("南京市", "江苏省", 32.041544, 118.767413),
        City("武汉市", "湖北省", 30.584355, 114.298572),
        City("西安市", "陕西省", 34.263161, 108.948024),
    )

    /** The city whose centre is nearest, or null when none lies within [MAX_DISTANCE_METRES]. */
    fun nearest(latitude: Double, longitude: Double): City? =
        cities.map { it to distance(latitude, longitude, it.latitude, it.longitude) }
            .filter { it.second <= MAX_DISTANCE_METRES }
            .minByOrNull { it.second }?.first

    /** Cities named in [text] (e.g. "成都", "成都市" or "四川省成都市武侯区"), limited to those also named in [city] when it is given. */
    fun search(text: String, city: String?): List<City> =
        cities.filter { text.contains(it.shortName) && (city.isNullOrBlank() || city.contains(it.shortName)) }

    /** Great-circle distance in metres. */
    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS_METRES * asin(sqrt(a))
    }
}
