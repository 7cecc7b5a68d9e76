/*
 * Keeps app-wide settings and the current location, address, status and user id in static fields,
 * so every caller of any getter or setter shares one copy. Static initialization runs in text
 * order: the null initializers run first, and the last static block then builds the single
 * instance, whose constructor fills in the real starting values.
 */
package com.selnebex.dingchong.app;

import com.amap.api.maps.model.LatLng;

/**
 * Holds app-wide settings in public static fields. The static block below creates the one instance, and
 * every instance setter writes the shared static, not per-object state.
 */
public final class AppConfig {
    /**
     * Set by the private constructor while the class initializes, so it is non-null once any
     * member of AppConfig has been touched.
     */
    public static AppConfig instance = null;
    public static String appName = "dingchong";
    public static boolean enabled;
    public static String baseUrl = "http://storage.example/";

    public static LatLng defaultLocation = null;
    public static String defaultCity = null;

    static {
        defaultCity = "成都市";
    }

    public static LatLng currentLocation = null;
    public static String currentAddress = null;

    public static int status;

    public static String userId = null;

    public static String wechatAppId = null;

    static {
        // Must stay after every field initializer above, because a later "= null" initializer
        // would overwrite what the constructor writes, for example leaving currentLocation null.
        new AppConfig();
    }

    private AppConfig() {
        instance = this;

        appName = "dingchong";
        baseUrl = "http://storage.example/";

        // LatLng takes latitude first, then longitude.
        defaultLocation = new LatLng(30.657453, 104.065739);
        defaultCity = "成都市";

        // Starts as the same LatLng object as defaultLocation, so getCurrentLocation returns the
        // default until setCurrentLocation replaces it.
        currentLocation = defaultLocation;

        status = -1;

        wechatAppId = "YOUR_WECHAT_APP_ID";
    }

    public final String getAppName() {
        return appName;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final LatLng getDefaultLocation() {
        return defaultLocation;
    }

    public final String getDefaultCity() {
        return defaultCity;
    }

    public final void setCurrentLocation(LatLng latLng) {
        this.currentLocation = latLng;
    }

    public final LatLng getCurrentLocation() {
        return currentLocation;
    }

    public final void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    /**
     * Static, unlike most getters here, so it can be called without going through instance.
     */
    public static String getCurrentAddress() {
        return currentAddress;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getWechatAppId() { return wechatAppId; }
}
