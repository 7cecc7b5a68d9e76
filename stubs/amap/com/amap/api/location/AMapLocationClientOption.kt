// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location): how an AMapLocationClient locates.
package com.amap.api.location

/**
 * This stub has no interval setting, unlike AMap's option, so repeated reports always come every
 * two seconds.
 */
class AMapLocationClientOption {
    /** Which device providers may be asked: Hight_Accuracy all, Battery_Saving the network, Device_Sensors GPS. */
    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    /** One fix per startLocation instead of one every two seconds. */
    var isOnceLocation: Boolean = false

    /** Take the newest of the providers' fixes instead of the first provider that has one. */
    var isOnceLocationLatest: Boolean = false

    var locationMode: AMapLocationMode = AMapLocationMode.Hight_Accuracy
}
