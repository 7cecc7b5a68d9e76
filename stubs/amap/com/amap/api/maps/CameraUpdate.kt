// Stand-in for AMap's CameraUpdate (com.amap.api.maps): a change of the camera, applied by AMap.moveCamera.
package com.amap.api.maps

import com.amap.api.maps.model.CameraPosition

/** [transform] gets the current camera and the map's size in pixels and gives the new camera. */
class CameraUpdate internal constructor(internal val transform: (CameraPosition, Int, Int) -> CameraPosition)
