// Stand-in for AMap's RegeocodeResult (com.amap.api.services.geocoder): only named by OnGeocodeSearchListener; the app never asks for a reverse geocode, so it carries nothing.
package com.amap.api.services.geocoder

class RegeocodeResult internal constructor()
