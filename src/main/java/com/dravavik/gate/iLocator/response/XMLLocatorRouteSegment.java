/*
 * Plain mutable holder for one route leg, filled through setters with no checks.
 */
package com.dravavik.gate.iLocator.response;

/**
 * One segment of a route: its direction text, kind, distance and time.
 */
public class XMLLocatorRouteSegment {
    private String text;
    private String name;
    /**
     * Unlike the route totals, distance and time here default to 0.0, so an unset segment cannot
     * be told from a zero-length one.
     */
    private double distance;
    private double time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }
}
