package com.dravavik.locator.util;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;

import java.awt.geom.Rectangle2D;

/**
 * Bounds on the earth's surface in degrees: x is longitude, y is latitude.
 */
public class LatitudeLongitudeUtil {
    private LatitudeLongitudeUtil() {
    }

    /**
     * The box of longitudes and latitudes that holds every point within the radius, in miles, of
     * the centre.
     */
    public static Rectangle2D getRadiusBoundsMi(double lon, double lat, double radiusMi) {
        Distance radius = new Distance(radiusMi, Distance.MILES);
        double dLat = Coordinate.distanceLatitude(radius);
        double dLon = Math.min(180.0, Math.abs(Coordinate.distanceLongitude(radius, lat)));
        return new Rectangle2D.Double(lon - dLon, lat - dLat, 2 * dLon, 2 * dLat);
    }
}
