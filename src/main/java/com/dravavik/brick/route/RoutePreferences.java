package com.dravavik.brick.route;

import java.util.Locale;

/**
 * What a route is asked for: its type (1 shortest time, 2 shortest distance), the language of
 * its directions, distance units (2 miles, 5 kilometres), time units (0 seconds, 1 minutes), and
 * how much detail its bounding boxes (0 none, 1 whole route, 2 each segment) and its points (0
 * none, 1 turns, 2 all) have.
 */
public class RoutePreferences {
    private final int routeType;
    private Locale language;
    private int distanceUnits;
    private int timeUnits;
    private int boundBoxDetail;
    private int pointsDetail;

    public RoutePreferences(int routeType) {
        this.routeType = routeType;
    }

    public void setLanguage(Locale language) {
        this.language = language;
    }

    public void setDistanceUnits(int distanceUnits) {
        this.distanceUnits = distanceUnits;
    }

    public void setTimeUnits(int timeUnits) {
        this.timeUnits = timeUnits;
    }

    public void setBoundBoxDetail(int boundBoxDetail) {
        this.boundBoxDetail = boundBoxDetail;
    }

    public void setPointsDetail(int pointsDetail) {
        this.pointsDetail = pointsDetail;
    }

    int getDistanceUnits() {
        return distanceUnits;
    }
}
