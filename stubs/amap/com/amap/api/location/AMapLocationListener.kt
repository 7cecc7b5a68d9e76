// Stand-in for AMap's AMapLocationListener (com.amap.api.location): receives each fix or failure of an AMapLocationClient.
package com.amap.api.location

interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
