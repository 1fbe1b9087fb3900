package com.dravavik.brick.route;

/**
 * How long a route or a segment of it takes to travel.
 */
public class Time {
    private final double minutes;

    Time(double minutes) {
        this.minutes = minutes;
    }

    /** Rounded to the nearest whole minute. */
    public int getMinutes() {
        return (int) Math.round(minutes);
    }
}
