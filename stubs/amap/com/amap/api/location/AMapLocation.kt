// Stand-in for AMap's AMapLocation (com.amap.api.location): a device fix with its city and address, or a failure with an error code.
package com.amap.api.location

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

class AMapLocation : Location {
    constructor(provider: String?) : super(provider)

    constructor(location: Location) : super(location)

    /** 0 on success; otherwise why no fix was given (12: no location permission, 13: no provider has a fix). */
    var errorCode: Int = 0

    var errorInfo: String = "success"

    /** e.g. "成都市"; empty when the fix is in no known city. */
    var city: String = ""

    /** e.g. "四川省成都市"; empty when the fix is in no known city. */
    var address: String = ""

    /**
     * Only these four extra fields are parcelled in this stub, while AMap's class carries many
     * more, such as province and district.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(errorCode)
        parcel.writeString(errorInfo)
        parcel.writeString(city)
        parcel.writeString(address)
    }

    companion object {
        /** Reads back what [writeToParcel] wrote, so an AMapLocation stays one through an Intent. */
        @JvmField
        val CREATOR: Parcelable.Creator<AMapLocation> = object : Parcelable.Creator<AMapLocation> {
            override fun createFromParcel(source: Parcel): AMapLocation =
                AMapLocation(Location.CREATOR.createFromParcel(source)).apply {
                    errorCode = source.readInt()
                    errorInfo = source.readString() ?: ""
                    city = source.readString() ?: ""
                    address = source.readString() ?: ""
                }

            override fun newArray(size: Int): Array<AMapLocation?> = arrayOfNulls(size)
        }
    }
}
