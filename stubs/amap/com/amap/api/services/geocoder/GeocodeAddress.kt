// Stand-in for AMap's GeocodeAddress (com.amap.api.services.geocoder): one place found for a name.
package com.amap.api.services.geocoder

import com.amap.api.services.core.LatLonPoint

/**
 * Carries only the point; AMap's GeocodeAddress also gives the formatted address, province, city
 * and district.
 */
class GeocodeAddress internal constructor(val latLonPoint: LatLonPoint)
