/*
 * Holds the answer to a route request: totals are set through setters, and segments are appended
 * in order to one list that getSegments hands out directly, so additions made through either path
 * are seen by every reader.
 */
package com.dravavik.gate.iLocator.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a route request: total distance and time (-1 for none) and the segments.
 */
public class XMLLocatorRouteResponse extends XMLLocatorResponse {
    private double distance = -1;
    private double time = -1;
    /**
     * Starts empty, so a route with no segments yields an empty list rather than null.
     */
    private List<XMLLocatorRouteSegment> segments = new ArrayList<XMLLocatorRouteSegment>();

    public XMLLocatorRouteResponse(String dtdSpec) {
        super(dtdSpec);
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

    public List<XMLLocatorRouteSegment> getSegments() {
        return segments;
    }

    public void addSegment(XMLLocatorRouteSegment segment) {
        segments.add(segment);
    }
}
