// Stand-in for AMap's GeocodeResult (com.amap.api.services.geocoder): the places found for a GeocodeQuery.
package com.amap.api.services.geocoder

class GeocodeResult internal constructor(val geocodeAddressList: List<GeocodeAddress>)
