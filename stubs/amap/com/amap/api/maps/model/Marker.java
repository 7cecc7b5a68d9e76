// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker on an AMap, holding its options and an attached object.
package com.amap.api.maps.model;

import java.util.List;

/**
 * This stub has no setIcon, setTitle or setSnippet, unlike AMap's Marker.
 */
public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> map;
    private final Runnable redraw;
    private Object object;
    private boolean visible = true;
    private float rotateAngle;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker: {@code map} is the map's marker list, {@code redraw} repaints the map. */
    public Marker(MarkerOptions options, List<Marker> map, Runnable redraw) {
        this.options = options;
        this.map = map;
        this.redraw = redraw;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
        redraw.run();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    /** Turns the icon about its anchor, in degrees anticlockwise. */
    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        redraw.run();
    }

    /** At most one info window is open on a map: opening this one closes the others. */
    public void showInfoWindow() {
        if (!map.contains(this)) {
            return;
        }
        for (Marker other : map) {
            other.infoWindowShown = false;
        }
        // Only a flag is set here, and this stub draws no info window, unlike AMap, which shows
        // the marker's title and snippet.
        infoWindowShown = true;
        redraw.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        if (map.remove(this)) {
            redraw.run();
        }
    }

    public void destroy() {
        remove();
        object = null;
    }
}
