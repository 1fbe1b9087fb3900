package com.dravavik.brick.map;

import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Distance;
import com.dravavik.util.auxil.Line;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A street map to be drawn: its centre, its radius, its size in pixels, the markers on it and a
 * line such as a route. It is kept in the session so that later requests can pan and zoom it.
 * <p>
 * The radius is the distance from the centre to the edge along the shorter pixel side; the
 * longer side reaches further by the ratio of the sides. Distances east are measured along the
 * centre's latitude (an equirectangular view).
 */
public class StreetMap implements Serializable {
    private Coordinate center;
    private Distance radius;
    private int xPixels;
    private int yPixels;
    private String background;
    private String country;
    private final List markers = new ArrayList();
    private final List invisibleMarkers = new ArrayList();
    /** Only the line's points are kept: Line is not Serializable, and they are all a fit needs. */
    private Coordinate[] linePoints;

    public StreetMap(Coordinate center, Distance radius) {
        this.center = center;
        this.radius = radius;
    }

    public void setXYPixels(int xPixels, int yPixels) {
        this.xPixels = xPixels;
        this.yPixels = yPixels;
    }

    public int getXPixels() {
        return xPixels;
    }

    public int getYPixels() {
        return yPixels;
    }

    /** The background colour name, such as "AntiqueWhite1". */
    public void setBackground(String background) {
        this.background = background;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void appendMarker(CoordinateMarker marker) {
        markers.add(marker);
    }

    /** A marker for a feature that is listed but not placed on the map. */
    public void appendMarker(InvisibleMarker marker) {
        invisibleMarkers.add(marker);
    }

    public void setLine(Line line) {
        linePoints = line.getCoordinates();
    }

    public Coordinate getMapCenter() {
        return center;
    }

    public void setMapCenter(Coordinate center) {
        this.center = center;
    }

    public Distance getMapRadius() {
        return radius;
    }

    public void zoomToRadius(Distance radius) {
        this.radius = radius;
    }

    /** Multiplies the radius by factor: 2 shows twice the distance, 0.5 half. */
    public void zoomByPercent(double factor) {
        radius = radius.scale(factor);
    }

    /**
     * Keeps the centre and sets the smallest radius that shows every marker and every point of
     * the line. When they all lie on the centre the radius is left as it is. The radius keeps its
     * units.
     */
    public void zoomToAll() {
        double miles = 0;
        for (Iterator i = points().iterator(); i.hasNext(); ) {
            Coordinate point = (Coordinate) i.next();
            miles = Math.max(miles, Math.abs(eastMiles(point)) / xSpan());
            miles = Math.max(miles, Math.abs(northMiles(point)) / ySpan());
        }
        if (miles > 0) {
            int units = radius.getPreferredUnits();
            radius = new Distance(new Distance(miles, Distance.MILES).convert(units), units);
        }
    }

    /**
     * Moves the centre to the mean of the markers' coordinates and the line's points. With
     * neither the centre stays.
     */
    public void panToCentroid() {
        List points = points();
        if (points.isEmpty()) {
            return;
        }
        double lat = 0;
        double lon = 0;
        for (Iterator i = points.iterator(); i.hasNext(); ) {
            Coordinate point = (Coordinate) i.next();
            lat += point.getLat();
            lon += point.getLon();
        }
        center = new Coordinate(lat / points.size(), lon / points.size());
    }

    public void panToCoordinate(Coordinate center) {
        this.center = center;
    }

    /** Moves the centre east and north; negative distances move it west and south. */
    public void panByDistance(Distance east, Distance north) {
        double lat = center.getLat();
        center = new Coordinate(lat + Coordinate.distanceLatitude(north),
                                center.getLon() + Coordinate.distanceLongitude(east, lat));
    }

    /**
     * Moves the centre by fractions of the map's width (east) and height (north): 0.5 moves it
     * half a map east or north, -0.5 half a map west or south.
     */
    public void panByPercent(double east, double north) {
        Distance diameter = radius.scale(2.0);
        panByDistance(diameter.scale(xSpan() * east), diameter.scale(ySpan() * north));
    }

    /** The markers placed on the map, as CoordinateMarker. */
    List getMarkers() {
        return markers;
    }

    /** Miles east of the centre, measured along the centre's latitude. */
    double eastMiles(Coordinate point) {
        return Coordinate.longitudeDistance(point.getLon() - center.getLon(), center.getLat())
            .convert(Distance.MILES);
    }

    /** Miles north of the centre. */
    double northMiles(Coordinate point) {
        return Coordinate.latitudeDistance(point.getLat() - center.getLat()).convert(Distance.MILES);
    }

    /**
     * The map's width in diameters: its pixel width over its shorter pixel side. A map whose
     * pixel size is not set counts as square.
     */
    private double xSpan() {
        if (xPixels <= 0 || yPixels <= 0) {
            return 1;
        }
        return (double) xPixels / Math.min(xPixels, yPixels);
    }

    /** The map's height in diameters, as xSpan. */
    private double ySpan() {
        if (xPixels <= 0 || yPixels <= 0) {
            return 1;
        }
        return (double) yPixels / Math.min(xPixels, yPixels);
    }

    private List points() {
        List points = new ArrayList();
        for (Iterator i = markers.iterator(); i.hasNext(); ) {
            points.add(((CoordinateMarker) i.next()).getCoordinate());
        }
        if (linePoints != null) {
            for (int i = 0; i < linePoints.length; i++) {
                points.add(linePoints[i]);
            }
        }
        return points;
    }
}
