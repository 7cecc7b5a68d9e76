/*
 * Holds coordinate constants and one conversion that nudges a point's polar radius and angle, then
 * adds fixed latitude and longitude offsets.
 */
package com.selnebex.dingchong.net;

public class CoordinateTransform {

    public static double PI = 3.141592653589793;
    public static double X_PI = 52.35987755982988;
    public static double EARTH_RADIUS = 6378245.0;
    public static double ECCENTRICITY_SQ = 0.006693421622965943; // 椭球偏心率的平方


    // 百度坐标系纠偏
    public static double[] offsetCoordinate(double gg_lat, double gg_lng) {
        double x = gg_lng;
        double y = gg_lat;

        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);

        double bd_lng = z * Math.cos(theta) + 0.0065;//经度
        double bd_lat = z * Math.sin(theta) + 0.006;//纬度

        // The result order is [lat, lng]; for example, (0, 0) gives z 0 and theta 0.000003, so the
        // result is {0.006, 0.0065}.
        return new double[]{bd_lat, bd_lng};
    }

}
