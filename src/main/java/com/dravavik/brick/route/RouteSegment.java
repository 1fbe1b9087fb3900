package com.dravavik.brick.route;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;

/**
 * One leg of a route with its distance, travel time and direction text. The legs here are
 * straight lines: their distance is the great-circle distance between their ends, and their time
 * that distance at an average speed of 30 miles an hour.
 */
public class RouteSegment {
    /** Miles an hour. Slower than road speeds, as a straight line is shorter than the roads. */
    private static final double AVERAGE_SPEED = 30;

    private final Distance distance;
    private final Time time;
    private final String text;

    /** The text gives the distance in kilometres when distanceUnits is 5, else in miles. */
    RouteSegment(Coordinate from, Coordinate to, int distanceUnits) {
        distance = from.distance(to);
        double miles = distance.convert(Distance.MILES);
        time = new Time(miles / AVERAGE_SPEED * 60);
        String length;
        if (distanceUnits == Distance.KILOMETERS) {
            length = tenths(distance.convert(Distance.KILOMETERS)) + " km";
        } else {
            length = tenths(miles) + " miles";
        }
        text = "Straight line to the destination, " + length;
    }

    public Distance getDistance() {
        return distance;
    }

    public Time getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    /** 0, a straight line. */
    public int getType() {
        return 0;
    }

    public String getTypeAsString() {
        return "straight-line";
    }

    /** Its two ends. */
    public int getNumRoutePoints() {
        return 2;
    }

    private static double tenths(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
