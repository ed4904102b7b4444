/*
 * The four public converters share two private routines. toGcj02 adds an offset computed by the
 * polynomial and sine series in transformLat and transformLon, then scaled from metres to degrees
 * on the ellipsoid. toGps84 inverts that by fixed-point iteration. outOfChina is a plain latitude
 * and longitude box, and any point inside it is shifted.
 */
package com.galnovik.multiple.utils;

/**
 * Converts between WGS-84 (GPS) and GCJ-02, the offset coordinates that maps of China use. The
 * gaode_ forms give the AMap LatLng, the others the Google Maps one. Points outside China are
 * left as they are.
 */
public class PositionUtil {

    private static final double PI = Math.PI;
    /** Semi-major axis and eccentricity squared of the Krasovsky ellipsoid. */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static com.amap.api.maps.model.LatLng gaode_gps84_To_Gcj02(double lat, double lon) {
        double[] p = toGcj02(lat, lon);
        return new com.amap.api.maps.model.LatLng(p[0], p[1]);
    }

    public static com.amap.api.maps.model.LatLng gaode_gcj_To_Gps84(double lat, double lon) {
        double[] p = toGps84(lat, lon);
        return new com.amap.api.maps.model.LatLng(p[0], p[1]);
    }

    public static com.google.android.gms.maps.model.LatLng gps84_To_Gcj02(double lat, double lon) {
        double[] p = toGcj02(lat, lon);
        return new com.google.android.gms.maps.model.LatLng(p[0], p[1]);
    }

    public static com.google.android.gms.maps.model.LatLng gcj_To_Gps84(double lat, double lon) {
        double[] p = toGps84(lat, lon);
        return new com.google.android.gms.maps.model.LatLng(p[0], p[1]);
    }

    public static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double[] toGcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[] {lat, lon};
        }
        // Both series are evaluated relative to 105°E, 35°N and yield offsets in metres before the
        // scaling below.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        // magic is 1 − e²·sin²φ, the term both radii of curvature are built from.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius a(1−e²)/(1−e²sin²φ)^(3/2) turns metres into radians, and
        // the factor 180/π turns radians into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // Longitude uses the radius of the parallel, a/sqrt(1−e²sin²φ)·cosφ, in the same way.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[] {lat + dLat, lon + dLon};
    }

    /** The WGS-84 point whose GCJ-02 form is the given one, found by iteration. */
    private static double[] toGps84(double lat, double lon) {
        // Points outside the box pass through unchanged, matching toGcj02 so that a conversion
        // there and back returns the input.
        if (outOfChina(lat, lon)) {
            return new double[] {lat, lon};
        }
        // The GCJ point itself is the first guess, since the offset is small relative to the
        // coordinates.
        double wLat = lat;
        double wLon = lon;
        for (int i = 0; i < 30; i++) {
            double[] g = toGcj02(wLat, wLon);
            double eLat = g[0] - lat;
            double eLon = g[1] - lon;
            // Each pass subtracts the forward error; for example, if the guess maps 0.002° too far
            // north, the next guess moves 0.002° south.
            wLat -= eLat;
            wLon -= eLon;
            // The loop stops once both errors are under 1e-10 degrees, about a hundredth of a
            // millimetre, or after 30 passes; either way the last guess is returned.
            if (Math.abs(eLat) < 1e-10 && Math.abs(eLon) < 1e-10) {
                break;
            }
        }
        return new double[] {wLat, wLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
