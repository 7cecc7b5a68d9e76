// Stand-in for AMap's GeocodeQuery (com.amap.api.services.geocoder): a place name to look up, optionally within a city.
package com.amap.api.services.geocoder

class GeocodeQuery(val locationName: String?, val city: String?)
