package com.dravavik.brick.route;

/**
 * The bounding box of a route, given by two corners: the upper one is the north-west corner
 * (upper latitude = north, upper longitude = west) and the lower one the south-east corner
 * (lower latitude = south, lower longitude = east).
 */
public class Box {
    private final double upperLat;
    private final double upperLon;
    private final double lowerLat;
    private final double lowerLon;

    Box(double upperLat, double upperLon, double lowerLat, double lowerLon) {
        this.upperLat = upperLat;
        this.upperLon = upperLon;
        this.lowerLat = lowerLat;
        this.lowerLon = lowerLon;
    }

    public double getUpperLat() {
        return upperLat;
    }

    public double getUpperLon() {
        return upperLon;
    }

    public double getLowerLat() {
        return lowerLat;
    }

    public double getLowerLon() {
        return lowerLon;
    }
}
