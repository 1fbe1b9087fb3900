package com.dravavik.brick.route;

import com.dravavik.locator.model.Coordinate;

import java.util.Locale;

/**
 * An end of a route: its coordinate and the locale of the place.
 */
public class RoutePoint {
    private final Coordinate coordinate;
    private final Locale locale;

    public RoutePoint(Coordinate coordinate, Locale locale) {
        this.coordinate = coordinate;
        this.locale = locale;
    }

    Coordinate getCoordinate() {
        return coordinate;
    }
}
