/*
 * Checks PositionUtil's WGS-84 and GCJ-02 conversions against a one-metre tolerance. A point
 * inside China must shift to within a metre of a reference pair and convert back within a metre.
 * The Google and AMap LatLng variants must agree. A point outside China must come back unchanged.
 */
package com.galnovik.multiple.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PositionUtilTest {

    /** Metres between two points, on a sphere of the earth's mean radius. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        // Scales the longitude difference by the cosine of the mean latitude, a flat approximation
        // good for points metres apart: at latitude 45, 0.00001 degrees of longitude gives about
        // 1.11 m times 0.707, or 0.79 m.
        double dLon = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return 6371000 * Math.sqrt(dLat * dLat + dLon * dLon);
    }

    @Test
    public void wgs84PointInChinaShiftsToGcj02AndBack() {
        // A published reference pair: GCJ-02 (45, 123) is WGS-84 (44.99804071, 122.99395597).
        double lat = 44.99804071;
        double lon = 122.99395597;
        assertFalse(PositionUtil.outOfChina(lat, lon));

        com.google.android.gms.maps.model.LatLng gcj = PositionUtil.gps84_To_Gcj02(lat, lon);
        // A metre of slack covers the reference being given to eight decimals.
        assertTrue(metres(45, 123, gcj.latitude, gcj.longitude) < 1);

        com.amap.api.maps.model.LatLng gaode = PositionUtil.gaode_gps84_To_Gcj02(lat, lon);
        // A delta of 0 requires both forward variants to return bit-identical numbers.
        assertEquals(gcj.latitude, gaode.latitude, 0);
        assertEquals(gcj.longitude, gaode.longitude, 0);

        com.google.android.gms.maps.model.LatLng back = PositionUtil.gcj_To_Gps84(gcj.latitude, gcj.longitude);
        // The reverse conversion only approximates the inverse, so the round trip is held to a
        // metre, not to equality.
        assertTrue(metres(lat, lon, back.latitude, back.longitude) < 1);
        com.amap.api.maps.model.LatLng gaodeBack = PositionUtil.gaode_gcj_To_Gps84(gcj.latitude, gcj.longitude);
        assertTrue(metres(lat, lon, gaodeBack.latitude, gaodeBack.longitude) < 1);
    }

    @Test
    public void pointOutsideChinaIsLeftAsItIs() {
        // A point in western Europe, far outside China's bounds.
        double lat = 48.8584;
        double lon = 2.2945;
        assertTrue(PositionUtil.outOfChina(lat, lon));
        com.google.android.gms.maps.model.LatLng gcj = PositionUtil.gps84_To_Gcj02(lat, lon);
        // Both LatLng types compare by value, so unchanged coordinates must come back exactly.
        assertEquals(new com.google.android.gms.maps.model.LatLng(lat, lon), gcj);
        assertEquals(new com.amap.api.maps.model.LatLng(lat, lon), PositionUtil.gaode_gcj_To_Gps84(lat, lon));
    }
}
